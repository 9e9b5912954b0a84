/*
 * Immutable mount point, user and password with value equality: params built from the same three
 * strings are equal and hash alike, and any field may be null.
 */
package com.tj.cn.baseframework.bus.sensor.expand.cros;

/**
 * NTRIP挂载点与账号，按值比较
 */
public class NtripParam {
    private final String mountPoint;
    private final String user;
    private final String password;

    public NtripParam(String mountPoint, String user, String password) {
        this.mountPoint = mountPoint;
        this.user = user;
        this.password = password;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NtripParam)) {
            return false;
        }
        NtripParam other = (NtripParam) o;
        // Fields are compared pairwise through equal, which counts two nulls as equal.
        return equal(mountPoint, other.mountPoint) && equal(user, other.user) && equal(password, other.password);
    }

    @Override
    public int hashCode() {
        // Combines the three hashes with the usual 31 multiplier, using 0 for null, so the result
        // stays consistent with equals.
        int result = mountPoint != null ? mountPoint.hashCode() : 0;
        result = 31 * result + (user != null ? user.hashCode() : 0);
        result = 31 * result + (password != null ? password.hashCode() : 0);
        return result;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

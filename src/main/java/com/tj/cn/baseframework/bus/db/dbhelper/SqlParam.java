/*
 * Holds what one DbComponent call needs, set once through Builder. The table is given to the
 * Builder constructor, the selection and its arguments are set together, and the order is
 * optional. Any part left unset stays null.
 */
package com.tj.cn.baseframework.bus.db.dbhelper;

/**
 * 一次数据库操作的参数：表名、条件及其参数值、排序
 */
public class SqlParam {

    private final String table;
    private final String selection;
    private final String[] value;
    private final String orderBy;

    private SqlParam(Builder builder) {
        this.table = builder.table;
        this.selection = builder.selection;
        this.value = builder.value;
        this.orderBy = builder.orderBy;
    }

    public String table() {
        return table;
    }

    //条件，null为全部行
    public String selection() {
        return selection;
    }

    //条件中"?"的参数值
    public String[] value() {
        return value;
    }

    //No Builder step sets grouping, so queries are never grouped.
    public String groupBy() {
        return null;
    }

    public String having() {
        return null;
    }

    public String orderBy() {
        return orderBy;
    }

    public static class Builder {
        private final String table;
        private String selection;
        private String[] value;
        private String orderBy;

        public Builder(String table) {
            this.table = table;
        }

        /**
         * A second call replaces both the earlier selection and its arguments; value holds the
         * strings for the "?" marks, in order.
         */
        public Builder selection(String selection, String[] value) {
            this.selection = selection;
            this.value = value;
            return this;
        }

        public Builder orderBy(String orderBy) {
            this.orderBy = orderBy;
            return this;
        }

        /**
         * The Builder's fields are read once here, so later Builder calls do not change a built
         * SqlParam, but the argument array is the same array object, not a copy.
         */
        public SqlParam build() {
            return new SqlParam(this);
        }
    }
}

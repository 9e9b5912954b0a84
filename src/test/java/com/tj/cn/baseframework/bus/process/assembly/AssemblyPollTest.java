package com.tj.cn.baseframework.bus.process.assembly;

import com.tj.cn.baseframework.bus.process.Rig;
import com.tj.cn.baseframework.po.PilePointModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import static org.junit.Assert.assertTrue;

/**
 * The assemblies' polls, with no sensor data yet: each tick runs its check on a thread of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AssemblyPollTest {
    private final PilePointModel pile = new PilePointModel();

    /**
     * Polls for 2.5 s and stops: within 3 s no pool thread started since waits idle for a task.
     * Threads that other parts of the suite start meanwhile and that end or stay busy don't count.
     */
    private static void assertNoThreadLeft(Supplier<IAssembly> start) throws Exception {
        final Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        IAssembly assembly = start.get();
        Thread.sleep(2500);
        assembly.stop();
        assertTrue("poll threads left", Rig.await(() -> Thread.getAllStackTraces().entrySet().stream()
                .noneMatch(e -> !before.contains(e.getKey()) && Arrays.stream(e.getValue())
                        .anyMatch(f -> f.getMethodName().equals("getTask"))), 3000));
    }

    @Test
    public void autoPollLeavesNoThread() throws Exception {
        assertNoThreadLeft(() -> new AssemblyAuto(2, 1, pile, 0, 0, 0, 0));
    }

    @Test
    public void autoHookPollsLeaveNoThread() throws Exception {
        assertNoThreadLeft(() -> new AssemblyAutoHook(2, 0, pile, 0, 0, 0, 1, 1));
    }

    @Test
    public void manualPollLeavesNoThread() throws Exception {
        assertNoThreadLeft(() -> new AssemblyManually(2, 0, pile, 0, 0, 0, 0));
    }

    @Test
    public void manualHookPollLeavesNoThread() throws Exception {
        assertNoThreadLeft(() -> new AssemblyManuallyHook(2, 0, pile, 0, 0, 0, 0));
    }
}

/*
 * Checks the bus singleton under Robolectric in three ways. It checks that each annotated node can
 * be found by its annotation value. It checks that register and unregister notices reach exactly
 * the nodes subscribed to the node that announces them. It checks that registerNode records
 * nothing under a subject that is not an enabled node. The routing test swaps Probe recorders into
 * the bus's private nodes map by reflection, and its finally block puts the real nodes back,
 * because the singleton outlives each test.
 */
package com.tj.cn.baseframework.bus.base;

import com.tj.cn.baseframework.bus.db.DbNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CanBusTest {

    /** Stands in for a node and records the notices the bus hands it. */
    private static class Probe extends BusNode {
        /**
         * Notices in arrival order, as "+node/component" for a register and "-node/component" for
         * an unregister, so one list comparison checks both content and order.
         */
        final List<String> got = new ArrayList<>();

        @Override
        public void notifyOtherNodeRegister(String node, String component) {
            got.add("+" + node + "/" + component);
        }

        @Override
        public void notifyOtherNodeUnRegister(String node, String component) {
            got.add("-" + node + "/" + component);
        }
    }

    @Test
    public void findsTheAnnotatedNodesUnderTheirNames() {
        CanBus bus = CanBus.Instance();
        assertTrue(bus.getDb() instanceof DbNode);
        assertNotNull(bus.getDb().getDb("DB_BASE"));
        for (String name : Arrays.asList("DB", "SSM", "PROCESS", "MOULD", "STRATEGY", "ZQ")) {
            BusNode node = bus.get(name);
            assertNotNull(name, node);
            // The name the bus files a node under must equal its class's Node annotation value;
            // the name doubles as the failure message.
            assertEquals(name, node.getClass().getAnnotation(Node.class).value());
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void registrationReachesSubscribedNodesOnly() throws Exception {
        CanBus bus = CanBus.Instance();
        // nodes is private, so it is reached by reflection, and probes replace entries in the live
        // map itself.
        Field field = CanBus.class.getDeclaredField("nodes");
        field.setAccessible(true);
        ConcurrentHashMap<String, BusNode> nodes = (ConcurrentHashMap<String, BusNode>) field.get(bus);
        // A copy taken before the swap, used both to call the real nodes and to restore them.
        Map<String, BusNode> real = new HashMap<>(nodes);
        Map<String, Probe> probes = new HashMap<>();
        // Every name gets its own Probe, so a notice routed to the wrong subscriber shows up in
        // that probe's list.
        for (String name : real.keySet()) {
            Probe probe = new Probe();
            probes.put(name, probe);
            nodes.put(name, probe);
        }
        try {
            // the real nodes keep the bus's observer; the bus hands the notices to whatever is
            // registered under each subscriber's name
            real.get("SSM").registerComponent("SSM", "SSM_PROBE");
            real.get("SSM").unRegisterComponent("SSM", "SSM_PROBE");
            real.get("PROCESS").registerComponent("PROCESS", "PROCESS_PROBE");
        } finally {
            // Runs even if a call throws; leaving probes in place would break every later test
            // that shares the singleton.
            nodes.putAll(real);
        }
        // STRATEGY is in both lists, so it expects three entries in this order: "+SSM/SSM_PROBE",
        // "-SSM/SSM_PROBE", "+PROCESS/PROCESS_PROBE".
        List<String> ssmSubscribers = Arrays.asList("PROCESS", "TRACK", "IOT", "LOCATION", "MOULD", "STRATEGY");
        List<String> processSubscribers = Arrays.asList("IOT", "SWIOT", "ZQ", "STRATEGY");
        for (Map.Entry<String, Probe> entry : probes.entrySet()) {
            List<String> expected = new ArrayList<>();
            if (ssmSubscribers.contains(entry.getKey())) {
                expected.addAll(Arrays.asList("+SSM/SSM_PROBE", "-SSM/SSM_PROBE"));
            }
            if (processSubscribers.contains(entry.getKey())) {
                expected.add("+PROCESS/PROCESS_PROBE");
            }
            // A name in neither list must have received nothing at all.
            assertEquals(entry.getKey(), expected, entry.getValue().got);
        }
    }

    /**
     * A pair whose subject is not an enabled node (its use flag off) is passed over.
     */
    @Test
    public void pairOfDisabledSubjectIsSkipped() throws Exception {
        CanBus bus = CanBus.Instance();
        // registerNode is private and takes the subject first, then the node that listens to it.
        Method register = CanBus.class.getDeclaredMethod("registerNode", String.class, String.class);
        register.setAccessible(true);
        register.invoke(bus, "OFF", "TRACK");
        Field field = CanBus.class.getDeclaredField("map");
        field.setAccessible(true);
        // The subject's entry is expected to be empty, so TRACK was not added under "OFF"; remove
        // also takes the entry out so it does not linger in the shared singleton.
        assertEquals(Collections.emptyMap(), ((Map<?, ?>) field.get(bus)).remove("OFF"));
    }
}

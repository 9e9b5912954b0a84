/*
 * Holds one process-wide bus that scans for classes annotated with Node, instantiates the enabled
 * ones, keys them by the annotation value and binds one shared observer to each. A fixed table of
 * subject-observer pairs is then built. When a node reports a component registering or
 * unregistering, the observer passes the node and component names to each enabled node subscribed
 * to that subject. Callers get nodes from the getters, call open to start them and close to stop
 * them.
 */
package com.tj.cn.baseframework.bus.base;

import android.util.Log;

import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.bus.iot.IotNode;
import com.tj.cn.baseframework.bus.location.LocationNode;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.strategy.StrategyNode;
import com.tj.cn.baseframework.bus.swiot.SwIotNode;
import com.tj.cn.baseframework.bus.track.TrackNode;
import com.tj.cn.baseframework.bus.zq.ZqNode;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/*
 * 消息总线：管理带有@Node注解的节点，
 * 并在节点之间转发构件的注册和注销通知
 */
public class CanBus {
    private static final String TAG = "CanBus";

    /**
     * Enabled nodes keyed by their Node annotation value; the getters and the notification loops
     * both read this map.
     */
    private ConcurrentHashMap<String, BusNode> nodes = new ConcurrentHashMap<>();//总线中基础成员
    /**
     * Maps each subject node name to a map whose keys are observer node names; forwarding reads
     * only the keys.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, BusNode >> map = new ConcurrentHashMap<>();//总线关联关系

    //基础成员获取
    public IotNode getIot(){return (IotNode) nodes.get("IOT");}
    public TrackNode getTrack(){return (TrackNode) nodes.get("TRACK");}
    public SsmNode getSsm(){return (SsmNode) nodes.get("SSM");}
    public ProcessNode getProcess(){return (ProcessNode) nodes.get("PROCESS");}
    public DbNode getDb(){return (DbNode) nodes.get("DB");}
    public StrategyNode getStrategy(){return (StrategyNode) nodes.get("STRATEGY");}
    public MouldNode getMould(){return (MouldNode) nodes.get("MOULD");}
    public LocationNode getLocation(){return (LocationNode) nodes.get("LOCATION");}
    public SwIotNode getSwIot(){return (SwIotNode) nodes.get("SWIOT");}
    public ZqNode getZq(){return (ZqNode) nodes.get("ZQ");}
    /**
     * Returns null when no enabled node has that name. The typed getters above do the same, and
     * throw ClassCastException if a node of another class was put under their key.
     */
    public BusNode get(String type){return nodes.get(type);}

    /**
     * The holder is loaded, and the constructor with its class scan runs, only on the first call
     * to Instance; JVM class initialisation makes that happen once, even across threads.
     */
    private static class LazyHolder {
        private static final CanBus INSTANCE = new CanBus();
    }

    public static CanBus Instance() {
        return CanBus.LazyHolder.INSTANCE;
    }
    /**
     * Requires an enabled DB node: without one the lookup returns null and dbNode.open throws
     * NullPointerException. The database opens and ConfigUtil.init runs before any other node
     * opens; the loop then visits every node, the DB node included.
     */
    public void open() {
        //先开启数据库并加载配置，再开启所有总线成员
        DbNode dbNode = (DbNode)nodes.get("DB");
        dbNode.open();
        ConfigUtil.init();
        for (BusNode node : nodes.values()) {
            node.open();
        }
    }
    public void close() {
        //总线成员关闭
        for (BusNode node : nodes.values()) {
            node.close();
        }
    }
    private CanBus()
    {
        final NodeObserver nodeObserver = new NodeObserver() {
            @Override
            public void componentRegister(String node, String component) {
                ConcurrentHashMap<String, BusNode > cMap =  map.get(node);
                if(cMap != null){
                    Set<Map.Entry<String, BusNode>> set = cMap.entrySet();
                    for (Map.Entry<String, BusNode> entry : set) {
                        // The entry key is an observer name and is resolved through nodes at call
                        // time, so a subscriber that was not enabled is skipped.
                        BusNode busNode = nodes.get(entry.getKey());
                        if (busNode != null) {
                            busNode.notifyOtherNodeRegister(node, component);
                        }
                    }
                }
            }

            @Override
            public void componentUnRegister(String node, String component) {
                ConcurrentHashMap<String, BusNode > cMap =  map.get(node);
                if(cMap != null){
                    Set<Map.Entry<String, BusNode>> set = cMap.entrySet();
                    for (Map.Entry<String, BusNode> entry : set) {
                        BusNode busNode = nodes.get(entry.getKey());
                        if (busNode != null) {
                            busNode.notifyOtherNodeUnRegister(node, component);
                        }
                    }
                }
            }
        };
        Scanner scanner = new Scanner();
        // The scanner is asked for Node-annotated classes under this package name. Each must be a
        // BusNode with a public no-argument constructor; otherwise newInstance or the cast throws
        // and the catch skips that class.
        Set<Class<?>> clazzs = scanner.getAnnotationClasses("com.tj.cn.baseframework.bus", Node.class);
        for (Class<?> clazz : clazzs) {
            try {
                BusNode bean = (BusNode) clazz.newInstance();
                Node nodeAnnotation = clazz.getAnnotation(Node.class);
                String name = nodeAnnotation.value();
                boolean use = nodeAnnotation.use();
                // Disabled nodes are still instantiated but then dropped, so they get no observer
                // and never appear in nodes. If two classes share a value, the one scanned later
                // replaces the earlier.
                if(use) {
                    nodes.put(name, bean);
                    bean.bindComponentObserver("CanBus", nodeObserver);
                }
            } catch (Exception e) {
                Log.e(TAG,  e.getMessage()+"");
            }
        }
        //订阅关系：第二个节点订阅第一个节点的构件注册和注销通知
        registerNode("SSM", "PROCESS");
        registerNode("SSM", "TRACK");
        registerNode("PROCESS", "IOT");
        registerNode("PROCESS", "SWIOT");
        registerNode("PROCESS", "ZQ");
        registerNode("SSM", "IOT");
        registerNode("SSM", "LOCATION");
        registerNode("STRATEGY", "TRACK");
        registerNode("MOULD", "STRATEGY");
        registerNode("PROCESS", "STRATEGY");
        registerNode("SSM", "MOULD");
        registerNode("SSM", "STRATEGY");
    }
    /**
     * A subject that is not an enabled node notifies no one, so its pair is not stored
     * (ConcurrentHashMap rejects the null node).
     */
    private void registerNode(String subject, String observer ) {
        ConcurrentHashMap<String, BusNode> subjectMap = this.map.get(subject);
        if (subjectMap == null) {
            subjectMap = new ConcurrentHashMap<>();
            this.map.put(subject, subjectMap);
        }
        BusNode value = this.nodes.get(subject);
        if (value != null) {
            subjectMap.put(observer, value);
        }
    }

    private void unRegisterNode(String subject, String observer) {
        ConcurrentHashMap<String, BusNode> subjectMap = this.map.get(subject);
        if (subjectMap != null) {
            subjectMap.remove(observer);
        }
    }
}

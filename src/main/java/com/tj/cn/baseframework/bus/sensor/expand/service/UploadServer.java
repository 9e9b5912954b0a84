/*
 * Sends requests to an HTTP backend and hands each reply to the caller's HttpCallback. Each public
 * method puts its arguments into a String-to-String map and wraps that map in an HttpWrapper. The
 * wrapper's type is POST_FORM for login, POST_JSON for the worksite, pile area and pile site
 * lists, and GET for the coordinate lookups and the rammer list. The method then sets a fixed path
 * on the wrapper and passes it to the inherited request. The class keeps no state of its own, so
 * the methods can be called in any order.
 */
package com.tj.cn.baseframework.bus.sensor.expand.service;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpServer;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.HttpWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:上传服务
 */
public class UploadServer extends HttpServer {

    private static final String TAG = "UploadServer";

    /**
     * Both arguments go unchanged to HttpServer; sensorKey is marked non-null there.
     */
    public UploadServer(@NonNull String sensorKey, ConnectionParam connectionInfo) {

        super(sensorKey, connectionInfo);
    }

    /**
     * Credentials are sent as form fields under the keys userName and passWord, and the server's
     * reply reaches callBack through the inherited request.
     */
    public void Login(String userName, String passWord, HttpCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("passWord", passWord);
        // Login is the only call that uses POST_FORM; the other POST calls send their map as JSON.
        HttpWrapper loginWrapper = new HttpWrapper(HttpWrapper.POST_FORM);
        loginWrapper.setUrl("/basic/machine/login");
        loginWrapper.setMap(map);
        this.request(loginWrapper, callBack);
    }

    /**
     * Worksite and Pilearea both use POST_JSON and send three ids each. Pilearea also
     * narrows by worksiteId.
     */
    public void Worksite(String bidId, String workzoneId, String category, HttpCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("bidId", bidId);
        map.put("workzoneId", workzoneId);
        map.put("category", category);

        HttpWrapper wrapper = new HttpWrapper(HttpWrapper.POST_JSON);
        wrapper.setUrl("/basic/worksite/ztlist");
        wrapper.setMap(map);
        request(wrapper, callBack);
    }

    /**
     * Sends the same bidId and workzoneId keys as Worksite, plus a worksiteId key, to a different
     * path.
     */
    public void Pilearea(String worksiteId, String bidId, String workzoneId, HttpCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("worksiteId", worksiteId);
        map.put("bidId", bidId);
        map.put("workzoneId", workzoneId);

        HttpWrapper wrapper = new HttpWrapper(HttpWrapper.POST_JSON);
        wrapper.setUrl("/qh/pilearea/ztlist");
        wrapper.setMap(map);
        request(wrapper, callBack);
    }


    /**
     * The four ids and the page number and size are put in the map.
     */
    public void Pilesite(String bidId, String workzoneId, String worksiteId, String pileareaId, int pageNum, int pageSize, HttpCallback callBack) {
        // The map holds only strings, so the two int paging values are turned into their decimal
        // text before sending.
        Map<String, String> map = new HashMap<>();
        map.put("bidId", bidId);
        map.put("workzoneId", workzoneId);
        map.put("worksiteId", worksiteId);
        map.put("pileareaId", pileareaId);
        // For example, pageNum 2 and pageSize 20 are sent as "2" and "20"; a negative value such
        // as -1 is sent as "-1" without any check here.
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));

        HttpWrapper wrapper = new HttpWrapper(HttpWrapper.POST_JSON);
        wrapper.setUrl("/qh/pilesite/terminallist");
        wrapper.setMap(map);
        request(wrapper, callBack);
    }

    public void DownRidPiles(String rid, HttpCallback callBack) {

    }


    /**
     * Each coordinate lookup below sends a single id under one key with GET, and
     * differs from the others only in path.
     */
    public void GetProjection(String coordId, HttpCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("coordId", coordId);
        HttpWrapper wrapper = new HttpWrapper(HttpWrapper.GET);
        wrapper.setUrl("basic/projection/terminallist");
        wrapper.setMap(map);
        request(wrapper, callBack);
    }

    public void GetEllipsoid(String coordId, HttpCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("coordId", coordId);
        HttpWrapper wrapper = new HttpWrapper(HttpWrapper.GET);
        wrapper.setUrl("basic/ellipsoid/terminallist");
        wrapper.setMap(map);
        request(wrapper, callBack);
    }

    public void GetPlane(String coordId, HttpCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("coordId", coordId);
        HttpWrapper wrapper = new HttpWrapper(HttpWrapper.GET);
        wrapper.setUrl("basic/plane/terminallist");
        wrapper.setMap(map);
        request(wrapper, callBack);
    }

    public void GetAltitude(String coordId, HttpCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("coordId", coordId);
        HttpWrapper wrapper = new HttpWrapper(HttpWrapper.GET);
        wrapper.setUrl("basic/altitude/terminallist");
        wrapper.setMap(map);
        request(wrapper, callBack);
    }

    public void GetCorrect(String coordId, HttpCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("coordId", coordId);
        HttpWrapper wrapper = new HttpWrapper(HttpWrapper.GET);
        wrapper.setUrl("/basic/correct/terminallist");
        wrapper.setMap(map);
        request(wrapper, callBack);
    }


    /**
     * Unlike Worksite and Pilearea, these three ids go out with GET, and the order of the put
     * calls does not set the parameter order, because HashMap keeps no insertion order.
     */
    public void HammerDownload(String projectId, String bidId, String workzoneId, HttpCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("workzoneId", workzoneId);
        map.put("bidId", bidId);
        map.put("projectId", projectId);
        HttpWrapper wrapper = new HttpWrapper(HttpWrapper.GET);
        wrapper.setUrl("/qh/rammer/rammerList");
        wrapper.setMap(map);
        request(wrapper, callBack);
    }
}

package com.tj.cn.baseframework.bus.sensor.expand.rate;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bean.ReqZqQhDataBean;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpServer;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.HttpWrapper;

import java.util.concurrent.CountDownLatch;

/**
 * ZQ平台上传服务：把施工过程数据以JSON发到平台
 */
public class RateServer extends HttpServer {

    private static final String TAG = "RateServer";

    public RateServer(@NonNull String sensorKey, ConnectionParam param) {
        super(sensorKey, param);
    }

    /**
     * Posts the bean as JSON and waits for the answer, so a single caller thread uploads in
     * order. Failures are logged by HttpServer; the bean is not sent again.
     */
    public void realUpload(ReqZqQhDataBean bean) throws InterruptedException {
        HttpWrapper wrapper = new HttpWrapper(HttpWrapper.POST_JSON);
        wrapper.setUrl(ConfigUtil.getInstance().getRateUploadUrl());
        wrapper.setBody(bean);
        final CountDownLatch done = new CountDownLatch(1);
        request(wrapper, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                done.countDown();
            }

            @Override
            public void onError(String errorMsg) {
                done.countDown();
            }
        });
        done.await();
    }
}

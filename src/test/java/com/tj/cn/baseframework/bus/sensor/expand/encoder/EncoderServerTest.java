package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EncoderServerTest {

    /**
     * The encoder is a Modbus-RTU slave on the far end of a socat pty pair: it answers the polled
     * request once with a broken CRC, then with the count 123456.
     */
    @Test
    public void pollsTheEncoderOverModbusAndDeliversItsCount() throws Exception {
        File dir = Files.createTempDirectory("pty").toFile();
        final File port = new File(dir, "port");
        final File slave = new File(dir, "slave");
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + slave).start();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        EncoderServer server = null;
        try {
            for (int i = 0; i < 100 && !(port.exists() && slave.exists()); i++) {
                Thread.sleep(20);
            }
            ConnectionParam param = new ConnectionParam(port.getPath() + ",9600");
            param.setPeriod(100);
            server = new EncoderServer("SSM_ENCODER", param, DeviceTransEnum.SerialPort, 0, 1);
            final BlockingQueue<Integer> counts = new LinkedBlockingQueue<>();
            server.bindSubject("test", new EncoderObserver() {
                @Override
                public void notifyEncoder(int data) {
                    counts.add(data);
                }
            });
            server.open();
            byte[] request = executor.submit(new Callable<byte[]>() {
                @Override
                public byte[] call() throws Exception {
                    try (RandomAccessFile device = new RandomAccessFile(slave, "rw")) {
                        byte[] request = new byte[8];
                        device.readFully(request);
                        device.write(new byte[]{1, 3, 4, 0, 0, 0, 9, 0x11, 0x22});
                        device.write(new byte[]{1, 3, 4, 0, 1, (byte) 0xE2, 0x40, (byte) 0xE2, (byte) 0xA3});
                        return request;
                    }
                }
            }).get(10, TimeUnit.SECONDS);

            // read two holding registers from 0 of slave 1
            assertArrayEquals(new byte[]{1, 3, 0, 0, 0, 2, (byte) 0xC4, 0x0B}, request);
            // the reply with the broken CRC is dropped
            Integer count = counts.poll(5, TimeUnit.SECONDS);
            assertEquals(Integer.valueOf(123456), count);
            assertTrue(counts.isEmpty());
        } finally {
            if (server != null) {
                server.close();
            }
            executor.shutdownNow();
            socat.destroy();
            socat.waitFor(5, TimeUnit.SECONDS);
        }
    }
}

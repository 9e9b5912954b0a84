package com.fenrania.dredging;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertAllCallback;
import com.tj.cn.baseframework.bus.process.Rig;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

import net.sqlcipher.database.SQLiteStatement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric (not a test; run it with the README's start command):
 * launches the manifest's launcher activity, keeps the main looper running for -Dseconds,
 * prints the texts the screen shows (every 10 s when they changed) and saves target/screen.png.
 * With -Dtryit=FOLDER it first sets the folder's settings.properties, logs in with the piles of
 * piles.csv, stores the road of roads.csv and the ground line of dem.csv, and plays rig.txt on
 * the tension and encoder CAN device files (FIFOs).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land")
public class StartApp {

    @Test
    public void start() throws Exception {
        int seconds = Integer.getInteger("seconds", 5);
        String tryit = System.getProperty("tryit");
        if (tryit != null) {
            tryIt(new File(tryit));
        }
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        String shown = "";
        for (int i = 1; i <= seconds * 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (i % 100 == 0 || i == seconds * 10) {
                StringBuilder texts = new StringBuilder();
                texts(root, texts);
                if (!texts.toString().equals(shown)) {
                    shown = texts.toString();
                    System.out.print("Screen " + launcher.getSimpleName() + " at " + i / 10 + " s:\n" + shown);
                }
            }
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1024, 600);
        Bitmap bitmap = Bitmap.createBitmap(1024, 600, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /**
     * Settings, a login with the piles, the road and ground line, and the rig's sensors played on
     * their device files; then the bus opens again with these settings (the Application opened it
     * with the defaults).
     */
    private static void tryIt(File dir) throws Exception {
        Properties settings = new Properties();
        try (FileReader reader = new FileReader(new File(dir, "settings.properties"))) {
            settings.load(reader);
        }
        for (String key : settings.stringPropertyNames()) {
            ConfigUtil.getInstance().setValue(key, settings.getProperty(key));
        }
        String interval = Rig.login();
        for (String[] f : rows(new File(dir, "piles.csv"))) {
            Rig.pile(interval, f[0], Double.parseDouble(f[1]), Double.parseDouble(f[2]));
        }
        store(new File(dir, "roads.csv"), "Road");
        store(new File(dir, "dem.csv"), "Dem");
        File tension = fifo(settings.getProperty(ConfigUtil.TENSION_ADDRESS));
        File encoder = fifo(settings.getProperty(ConfigUtil.ENCODER_ADDRESS));
        List<String> steps = Files.readAllLines(new File(dir, "rig.txt").toPath());
        Thread feeder = new Thread(() -> play(steps, tension, encoder), "tryit-rig");
        feeder.setDaemon(true);
        feeder.start();
        CanBus.Instance().open();
        CanBus.Instance().getStrategy().registerAuto();
    }

    /**
     * The comma-separated fields of each line of the file but its comments.
     */
    private static List<String[]> rows(File file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath())) {
            if (!line.startsWith("#")) {
                rows.add(line.split(","));
            }
        }
        return rows;
    }

    /**
     * Stores the rows of the file in the table in one batch, their fields bound in column order.
     */
    private static void store(File file, String table) throws IOException {
        final List<String[]> rows = rows(file);
        CanBus.Instance().getDb().getDb("DB_BASE").insertAll(new SqlParam.Builder(table).build(), 0, rows.size(),
                Strategy.REPLACE, new InsertAllCallback() {
                    @Override
                    public SQLiteStatement insertAllReal(SQLiteStatement statement, int index) {
                        String[] fields = rows.get(index);
                        for (int i = 0; i < fields.length; i++) {
                            statement.bindString(i + 1, fields[i]);
                        }
                        return statement;
                    }
                });
    }

    /**
     * A new FIFO at the device path of a "path,bitrate" address.
     */
    private static File fifo(String address) throws Exception {
        File fifo = new File(address.split(",")[0]);
        fifo.getParentFile().mkdirs();
        fifo.delete();
        new ProcessBuilder("mkfifo", fifo.getPath()).inheritIO().start().waitFor();
        return fifo;
    }

    /**
     * Each step "seconds tension count" sends the tension as node 7's frame 903 (16 bits) and the
     * encoder count as node 1's TPDO1 0x181 (32 bits), as Linux can_frame records.
     */
    private static void play(List<String> steps, File tension, File encoder) {
        // opening a FIFO for writing waits until the bus opens it
        try (OutputStream t = new FileOutputStream(tension); OutputStream e = new FileOutputStream(encoder)) {
            for (String step : steps) {
                if (step.trim().isEmpty() || step.startsWith("#")) {
                    continue;
                }
                String[] f = step.trim().split("\\s+");
                Thread.sleep((long) (Double.parseDouble(f[0]) * 1000));
                t.write(frame(903, 2, Integer.parseInt(f[1])));
                e.write(frame(0x181, 4, Integer.parseInt(f[2])));
            }
        } catch (IOException | InterruptedException ex) {
            System.out.println("Rig replay stopped: " + ex);
        }
    }

    private static byte[] frame(int id, int length, int value) {
        ByteBuffer frame = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        frame.putInt(0, id);
        frame.put(4, (byte) length);
        if (length == 2) {
            frame.putShort(8, (short) value);
        } else {
            frame.putInt(8, value);
        }
        return frame.array();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText().toString().replace("\n", " | ")).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}

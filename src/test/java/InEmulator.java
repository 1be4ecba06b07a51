import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.MIDletResourceLoader;

/**
 * Runs a test class inside MicroEmulator without a window: starts the stand-in score server and
 * MainMidlet with the JAD (the test class's JAD field, else the shipped settings), waits for the
 * game canvas, stops its frame thread so the test steps the frames, and runs the test class as
 * loaded by the MIDlet's class loader, so that it sees the running game.
 */
public final class InEmulator extends BlockJUnit4ClassRunner {

    public InEmulator(Class<?> test) throws Exception {
        super(boot(test));
    }

    private static Class<?> boot(Class<?> test) throws Exception {
        ScoreServer.start(18095);
        String jad = "src/main/jad/BrickBreaker.jad";
        try {
            jad = (String) test.getField("JAD").get(null);
        } catch (NoSuchFieldException e) {
            // the shipped settings
        }
        Headless.main(new String[] {"--device", "device/brickbreaker.xml", "--propertiesjad", jad,
                "--appclasspath", "target/test-classes", "--appclassloader", "delegating", "MainMidlet"});
        MIDletClassLoader loader = (MIDletClassLoader) MIDletResourceLoader.classLoader;
        stopFrames(loader);
        // JUnit must see its own annotations and this runner, not the MIDlet loader's copies.
        for (String shared : new String[] {"org.junit.Test", "org.junit.Test$None", "org.junit.runner.RunWith",
                InEmulator.class.getName()}) {
            loader.disableClassPreporcessing(shared);
        }
        return loader.loadClass(test.getName());
    }

    /** Waits for the game canvas of the MIDlet that the loader runs, then ends its frame loop. */
    private static void stopFrames(ClassLoader loader) throws Exception {
        Displayable canvas = null;
        for (int i = 0; i < 100 && canvas == null; i++) {
            Thread.sleep(100);
            MIDlet midlet = MIDletBridge.getCurrentMIDlet();
            Displayable shown = midlet == null ? null : Display.getDisplay(midlet).getCurrent();
            if (shown != null && shown.getClass().getClassLoader() == loader
                    && shown.getClass().getName().equals("GameCanvas")) {
                canvas = shown;
            }
        }
        Field thread = canvas.getClass().getDeclaredField("gameThread");
        thread.setAccessible(true);
        thread.set(canvas, null);
        Thread.sleep(300);
    }

    public static MIDlet currentMidlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    /**
     * Starts the program again, as a new run of the phone would: a fresh copy of its classes on
     * the same record stores. Returns the named class as that copy sees it.
     */
    public static Class<?> restart(String className) throws Exception {
        Field instance = Common.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object common = instance.get(null);
        Method create = Common.class.getDeclaredMethod("createMIDletClassLoader", boolean.class);
        create.setAccessible(true);
        MIDletClassLoader loader = (MIDletClassLoader) create.invoke(common, false);
        loader.addClassURL("MainMidlet");
        loader.disableClassPreporcessing(InEmulator.class.getName());
        Method start = Common.class.getDeclaredMethod("startMidlet", Class.class, MIDletAccess.class);
        start.setAccessible(true);
        start.invoke(common, loader.loadClass("MainMidlet"), MIDletBridge.getMIDletAccess());
        stopFrames(loader);
        return loader.loadClass(className);
    }
}

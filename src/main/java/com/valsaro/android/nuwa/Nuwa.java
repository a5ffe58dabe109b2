package com.valsaro.android.nuwa;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * The nuwa hot-fix loader: a patch dex is put in front of the app's own dex files, so its
 * classes replace the app's (which is why every class names Hack: it keeps them from being
 * pre-verified against their own dex).
 */
public final class Nuwa {

    private static File dexOutputDir;

    private Nuwa() {
    }

    /** Prepares the directory optimised patch dex files go to. */
    public static void initial(Context context) {
        dexOutputDir = new File(context.getFilesDir(), "dex_opt");
        if (!dexOutputDir.exists()) {
            dexOutputDir.mkdirs();
        }
    }

    /**
     * Puts the dex elements of the patch at dexPath in front of the app class loader's own.
     */
    public static void loadPatch(Context context, String dexPath) throws NuwaException {
        if (dexOutputDir == null) {
            throw new NuwaException("Nuwa.initial was not called");
        }
        File patch = new File(dexPath);
        if (!patch.isFile()) {
            throw new NuwaException("no patch at " + dexPath);
        }
        ClassLoader appLoader = context.getClassLoader();
        try {
            Class<?> baseDexLoader = Class.forName("dalvik.system.BaseDexClassLoader");
            if (!baseDexLoader.isInstance(appLoader)) {
                throw new NuwaException("the app class loader takes no dex patches: " + appLoader);
            }
            ClassLoader patchLoader = (ClassLoader) Class.forName("dalvik.system.DexClassLoader")
                    .getConstructor(String.class, String.class, String.class, ClassLoader.class)
                    .newInstance(patch.getAbsolutePath(), dexOutputDir.getAbsolutePath(), null, appLoader);
            Object appElements = dexElements(baseDexLoader, appLoader);
            Object patchElements = dexElements(baseDexLoader, patchLoader);
            int patchCount = Array.getLength(patchElements);
            int appCount = Array.getLength(appElements);
            Object joined = Array.newInstance(appElements.getClass().getComponentType(), patchCount + appCount);
            for (int i = 0; i < patchCount; i++) {
                Array.set(joined, i, Array.get(patchElements, i));
            }
            for (int i = 0; i < appCount; i++) {
                Array.set(joined, patchCount + i, Array.get(appElements, i));
            }
            Object pathList = field(baseDexLoader, "pathList").get(appLoader);
            field(pathList.getClass(), "dexElements").set(pathList, joined);
        } catch (NuwaException e) {
            throw e;
        } catch (Exception e) {
            throw new NuwaException("cannot load patch " + dexPath, e);
        }
    }

    private static Object dexElements(Class<?> baseDexLoader, ClassLoader loader) throws Exception {
        Object pathList = field(baseDexLoader, "pathList").get(loader);
        return field(pathList.getClass(), "dexElements").get(pathList);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}

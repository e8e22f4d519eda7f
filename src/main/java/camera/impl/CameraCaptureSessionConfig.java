/*
 * Holds one capture session configuration: lists of capture stages and other entries, a repeating
 * request, session parameters, an input configuration, a template type and a stage object. Three
 * of the lists are exposed as read-only views. createDefault builds an empty configuration whose
 * repeating request starts from a copied default metadata map. getCaptureStages flattens every
 * stage into one read-only list.
 */
package camera.impl;

import android.hardware.camera2.params.InputConfiguration;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CameraCaptureSessionConfig {
    /**
     * Arrays.asList gives a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public static final List ALLOWED_TEMPLATE_TYPES = Arrays.asList(new Integer[]{1, 5, 3});
    /**
     * Stored as the caller's list without wrapping, so later changes to that list show up in
     * getCaptureStages.
     */
    public final ArrayList captureStages;
    public final List unmodifiableConfigs;
    public final List unmodifiableCaptureStages;
    public final List unmodifiableSurfaces;
    public final I.z0_2 sessionParameters;
    public final I.Q_2 repeatingRequest;
    public final InputConfiguration inputConfiguration;
    public final int templateType;
    public final I.i_2 configs;

    /**
     * The three middle lists are wrapped as unmodifiable views, not copied, so whoever holds the
     * originals can still change them. The Q_2 argument becomes repeatingRequest, the z0_2
     * argument becomes sessionParameters and the i_2 argument becomes configs.
     */
    public CameraCaptureSessionConfig(ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, ArrayList arrayList4, I.Q_2 captureConfig, I.z0_2 config, InputConfiguration inputConfiguration, int i, I.i_2 captureStage) {
        this.captureStages = arrayList;
        this.unmodifiableConfigs = Collections.unmodifiableList(arrayList2);
        this.unmodifiableCaptureStages = Collections.unmodifiableList(arrayList3);
        this.unmodifiableSurfaces = Collections.unmodifiableList(arrayList4);
        this.sessionParameters = config;
        this.repeatingRequest = captureConfig;
        this.inputConfiguration = inputConfiguration;
        this.templateType = i;
        this.configs = captureStage;
    }

    /**
     * Every list is empty, templateType is 0, and sessionParameters, inputConfiguration and
     * configs are null. The repeating request gets no surfaces, options from a fresh j0_2, -1 for
     * its int argument, no callbacks, false and its own copy of the defaults map.
     */
    public static CameraCaptureSessionConfig createDefault() {
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList(0);
        ArrayList arrayList3 = new ArrayList(0);
        ArrayList arrayList4 = new ArrayList(0);
        HashSet hashSet = new HashSet();
        I.j0_2 create = I.j0_2.f();
        ArrayList arrayList5 = new ArrayList();
        I.N0_2 defaults = I.l0_2.a();
        Object captureDefault = I.Q_2.h;
        ArrayList surfaces = new ArrayList(hashSet);
        I.o0_2 options = I.o0_2.d(create);
        ArrayList callbacks = new ArrayList(arrayList5);
        I.N0_2 cameraMetadata = I.N0_2.b;
        // Copy the default entries into a fresh map.
        ArrayMap map = new ArrayMap();
        ArrayMap source = defaults.a;
        // The copy is shallow: keys and values are shared with defaults.a, but adding or removing
        // entries in the new map leaves the defaults untouched.
        for (String key : (Set<String>) source.keySet()) {
            map.put(key, source.get(key));
        }
        I.N0_2 metadata = new I.N0_2(map);
        I.Q_2 captureConfig = new I.Q_2(surfaces, options, -1, callbacks, false, metadata, null);
        return new CameraCaptureSessionConfig(arrayList, arrayList2, arrayList3, arrayList4, captureConfig, null, null, 0, null);
    }

    /**
     * Each stage contributes its a element first, then every element of its b list, stage by
     * stage. For example, stages (a1, [x, y]) and (a2, []) give [a1, x, y, a2]. A new unmodifiable
     * list is built on each call, and no stages give an empty list.
     */
    public final List getCaptureStages() {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.captureStages.iterator();
        while (it.hasNext()) {
            I.i_2 captureStage = (I.i_2) it.next();
            arrayList.add(captureStage.a);
            Iterator it2 = ((List) captureStage.b).iterator();
            while (it2.hasNext()) {
                arrayList.add((I.W_2) it2.next());
            }
        }
        return Collections.unmodifiableList(arrayList);
    }
}

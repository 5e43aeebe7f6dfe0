/*
 * Saves and restores per-screen transition settings (whether going back is allowed, a finish
 * class, a start class and an animation type) as JSON in an ACache store. setClassAnimationConfig
 * writes one entry keyed by the finish class's simple name. getClassAnimationConfig reads an entry
 * by key and rebuilds the classes with Class.forName and the type with valueOf. A read finds a
 * saved entry only when given that same simple name.
 */
package com.app.lib.viewcontroller.animation;

import android.content.Context;

import com.android.lib.afinal.simplecache.ACache;

import org.json.JSONException;
import org.json.JSONObject;

public class LibViewControllerAnimation {

    public enum LibAnimatedTypes {
        LibPushViewControllerAnimatedLeft, LibPushViewControllerAnimatedTop, LibPushViewControllerAnimatedRight, LibPushViewControllerAnimatedBottom, LibPushViewControllerAnimatedfade,
    }

    public static class ViewControllerDisplayConfig {
        /**
         * Defaults to true, which the reader also uses when the stored entry lacks this field.
         */
        private Boolean _isCanback = true;
        private Class<?> _FinishClass = null;
        private Class<?> _StartClass = null;
        private LibAnimatedTypes _libAnimatedTypes = null;

        public Boolean getIsCanback() {
            return _isCanback;
        }

        public void setIsCanback(Boolean _isCanback) {
            this._isCanback = _isCanback;
        }

        public Class<?> getFinishClass() {
            return _FinishClass;
        }

        public void setFinishClass(Class<?> _FinishClass) {
            this._FinishClass = _FinishClass;
        }

        public Class<?> getStartClass() {
            return _StartClass;
        }

        public void setStartClass(Class<?> _StartClass) {
            this._StartClass = _StartClass;
        }

        public LibAnimatedTypes getlibAnimatedTypes() {
            return _libAnimatedTypes;
        }

        public void setlibAnimatedTypes(LibAnimatedTypes _libAnimatedTypes) {
            this._libAnimatedTypes = _libAnimatedTypes;
        }

    }

    /**
     * A null context or config writes nothing. Finish class, start class and animation type must
     * all be set, because each is dereferenced here. A JSONException is printed and swallowed, so
     * nothing is stored.
     */
    public static void setClassAnimationConfig(Context context, ViewControllerDisplayConfig vConfig) {
        if ((context != null) && (vConfig != null)) {
            try {
                ACache _mCache = ACache.get(context);
                JSONObject _jsonObject = new JSONObject();
                _jsonObject.put("_isCanback", vConfig.getIsCanback());
                // Full names are stored so that Class.forName can resolve them again on read.
                _jsonObject.put("_FinishClass", vConfig.getFinishClass().getName());
                _jsonObject.put("_StartClass", vConfig.getStartClass().getName());
                _jsonObject.put("_libAnimatedTypes", vConfig.getlibAnimatedTypes().name());
                // The key is the simple name only, so com.a.DetailActivity is stored under
                // "DetailActivity"; saving again for the same name replaces the earlier entry.
                _mCache.put(vConfig.getFinishClass().getSimpleName(), _jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the key or cache is null, when no entry exists, or when a required field
     * is missing or a class name no longer resolves. Those errors are printed and swallowed.
     */
    public static ViewControllerDisplayConfig getClassAnimationConfig(String key, ACache aCache) {
        ViewControllerDisplayConfig _finishConfig = null;
        if ((key != null) && (aCache != null)) {
            try {
                JSONObject _jsonObject = aCache.getAsJSONObject(key);
                if (_jsonObject != null) {
                    _finishConfig = new ViewControllerDisplayConfig();
                    // optBoolean falls back to true, but the fields below use get, which throws
                    // JSONException when absent.
                    _finishConfig.setIsCanback(_jsonObject.optBoolean("_isCanback", true));
                    _finishConfig.setFinishClass(Class.forName((String) _jsonObject.get("_FinishClass")));
                    _finishConfig.setStartClass(Class.forName((String) _jsonObject.get("_StartClass")));
                    _finishConfig.setlibAnimatedTypes(LibAnimatedTypes.valueOf((String) _jsonObject.get("_libAnimatedTypes")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return _finishConfig;
    }
}

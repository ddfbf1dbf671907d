/*
 * Turns a list of runtime permission names into localized group labels for display. Order follows
 * the first time each label appears, and permissions outside the known groups are dropped.
 */
package com.fenvabex.utils.permission;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import wj.utils.base.R;

/**
 * permission names.
 */
public final class Permission {

    /**
     * turn permissions into their readable group names, each name once.
     */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            int id;
            // Only camera, microphone, storage, phone and location permissions have a label. Any
            // other permission hits continue and adds nothing.
            switch (permission) {
                case Manifest.permission.CAMERA:
                    id = R.string.permission_name_camera;
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    id = R.string.permission_name_microphone;
                    break;
                // Read and write storage share one label, so asking for both shows a single
                // storage entry.
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    id = R.string.permission_name_storage;
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                    id = R.string.permission_name_phone;
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    id = R.string.permission_name_location;
                    break;
                default:
                    continue;
            }
            String name = context.getString(id);
            // Duplicates are found by comparing the localized text. For example,
            // [READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA] gives two names, storage
            // then camera.
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}

package com.github.jksiezni.permissive;

/** Replacement for Permissive's listener: told once all the permissions of a request are granted. */
public interface PermissionsGrantedListener {
    void onPermissionsGranted(String[] permissions) throws SecurityException;
}

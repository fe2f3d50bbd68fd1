/*
 * Stand-in for the AR engine's native library libEasyAR.so, which the app ships as the asset
 * conf_def.dat and loads in AppUtils.loadNativeLibs. The engine can't be had here; this library
 * only lets that load succeed.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return JNI_VERSION_1_6;
}

/* Plain stand-in for the game's native library "cc": FyEvreNix loads it and calls nativeInit
 * with the package name; it does nothing. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_evreNix_FyEvreNix_nativeInit(JNIEnv *env, jclass cls, jstring pkg)
{
	(void)env;
	(void)cls;
	(void)pkg;
}

/*
 * Stand-in for the Cocos2d-x engine's native library (the engine is not rebuilt here): it answers
 * DYCommon's native calls with the project's version and the build's mode, both handed in by the
 * pom as GAME_VER and GAME_MODE.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_belbevo_common_DYCommon_gameVer(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, GAME_VER);
}

JNIEXPORT jstring JNICALL Java_com_belbevo_common_DYCommon_gameMode(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, GAME_MODE);
}

/* JniDBLib: the key of the encrypted asset database. DB_KEY is given by the build (pom.xml). */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_hw_taiwanesesong_MySongsDBHelper_getDBKey(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, DB_KEY);
}

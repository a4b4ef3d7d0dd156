/* Stand-in for the app's native library "contactinfoall" (libcontactinfoall.so), whose one
 * export is Constants.getKeyValue(). It returns the value of the setting
 * "contactinfoall.key" (a Java system property), or "" when it is not set. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_belvetia_contactinfoall_helper_Constants_getKeyValue(JNIEnv *env, jclass cls) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "contactinfoall.key");
    jstring none = (*env)->NewStringUTF(env, "");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, key, none);
}

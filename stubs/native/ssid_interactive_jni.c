/*
 * Stand-in for the face-liveness SDK's native library "ssid_interactive_jni", which
 * STLivenessDetector loads: the natives of the com.sensetime...interactive classes.
 *
 * - The configs (DetectionConfig, LivenessConfig, QualityConfig, ModelsConfig, InteractiveConfig
 *   and their builders) keep their values in the Java objects' own fields; check() validates them.
 * - The vendor licence stays in force: LicenseReader.read and STLivenessDetector.loadLicense
 *   refuse every licence with STException -1001 (there is no key this library could accept).
 * - The rest is a plain detector host: start/cancel/input drive the stand-in InteractiveDetector
 *   (Java) and tell the run's listener; Location and STResult do their arithmetic on their fields.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>
#include <sys/time.h>

#define PKG "com/sensetime/ssidmobile/sdk/liveness/interactive/"
#define J(name) Java_com_sensetime_ssidmobile_sdk_liveness_interactive_##name

#define CODE_ARGUMENT -1000
#define CODE_LICENSE -1001

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}

/* ---------- helpers ---------- */

static void throw_st(JNIEnv *env, const char *message, int code) {
    jclass cls = (*env)->FindClass(env, PKG "STException");
    if (cls == NULL) return;
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;I)V");
    jstring text = (*env)->NewStringUTF(env, message);
    jobject error = (*env)->NewObject(env, cls, init, text, (jint) code);
    (*env)->Throw(env, (jthrowable) error);
}

static jfieldID field(JNIEnv *env, jobject self, const char *name, const char *sig) {
    jclass cls = (*env)->GetObjectClass(env, self);
    return (*env)->GetFieldID(env, cls, name, sig);
}

static jfloat get_float(JNIEnv *env, jobject self, const char *name) {
    return (*env)->GetFloatField(env, self, field(env, self, name, "F"));
}

static void set_float(JNIEnv *env, jobject self, const char *name, jfloat value) {
    (*env)->SetFloatField(env, self, field(env, self, name, "F"), value);
}

static jint get_int(JNIEnv *env, jobject self, const char *name) {
    return (*env)->GetIntField(env, self, field(env, self, name, "I"));
}

static void set_int(JNIEnv *env, jobject self, const char *name, jint value) {
    (*env)->SetIntField(env, self, field(env, self, name, "I"), value);
}

static jlong get_long(JNIEnv *env, jobject self, const char *name) {
    return (*env)->GetLongField(env, self, field(env, self, name, "J"));
}

static void set_long(JNIEnv *env, jobject self, const char *name, jlong value) {
    (*env)->SetLongField(env, self, field(env, self, name, "J"), value);
}

static jboolean get_bool(JNIEnv *env, jobject self, const char *name) {
    return (*env)->GetBooleanField(env, self, field(env, self, name, "Z"));
}

static void set_bool(JNIEnv *env, jobject self, const char *name, jboolean value) {
    (*env)->SetBooleanField(env, self, field(env, self, name, "Z"), value);
}

static jobject get_obj(JNIEnv *env, jobject self, const char *name, const char *sig) {
    return (*env)->GetObjectField(env, self, field(env, self, name, sig));
}

static void set_obj(JNIEnv *env, jobject self, const char *name, const char *sig, jobject value) {
    (*env)->SetObjectField(env, self, field(env, self, name, sig), value);
}

static jobject call_obj(JNIEnv *env, jobject target, const char *name, const char *sig, ...) {
    va_list args;
    va_start(args, sig);
    jclass cls = (*env)->GetObjectClass(env, target);
    jmethodID method = (*env)->GetMethodID(env, cls, name, sig);
    jobject result = (*env)->CallObjectMethodV(env, target, method, args);
    va_end(args);
    return result;
}

static void call_void(JNIEnv *env, jobject target, const char *name, const char *sig, ...) {
    va_list args;
    va_start(args, sig);
    jclass cls = (*env)->GetObjectClass(env, target);
    jmethodID method = (*env)->GetMethodID(env, cls, name, sig);
    (*env)->CallVoidMethodV(env, target, method, args);
    va_end(args);
}

static jint call_int(JNIEnv *env, jobject target, const char *name, const char *sig, ...) {
    va_list args;
    va_start(args, sig);
    jclass cls = (*env)->GetObjectClass(env, target);
    jmethodID method = (*env)->GetMethodID(env, cls, name, sig);
    jint result = (*env)->CallIntMethodV(env, target, method, args);
    va_end(args);
    return result;
}

/* A path is set when it is a non-empty string. */
static int has_text(JNIEnv *env, jstring text) {
    return text != NULL && (*env)->GetStringUTFLength(env, text) > 0;
}

static jlong now_ms(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return (jlong) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

/* "Name{a=1.00, b=2.00}" from the float fields named. */
static jstring floats_text(JNIEnv *env, jobject self, const char *name, const char **fields, int count) {
    char text[1024];
    size_t used = (size_t) snprintf(text, sizeof text, "%s{", name);
    for (int i = 0; i < count && used < sizeof text; i++) {
        used += (size_t) snprintf(text + used, sizeof text - used, "%s%s=%.2f", i ? ", " : "", fields[i],
                                  (double) get_float(env, self, fields[i]));
    }
    if (used < sizeof text) snprintf(text + used, sizeof text - used, "}");
    return (*env)->NewStringUTF(env, text);
}

#define FLOAT_PROP(CLS, Name, fieldName) \
    JNIEXPORT void JNICALL J(CLS##_set##Name)(JNIEnv *env, jobject self, jfloat value) { \
        set_float(env, self, fieldName, value); \
    } \
    JNIEXPORT jfloat JNICALL J(CLS##_get##Name)(JNIEnv *env, jobject self) { \
        return get_float(env, self, fieldName); \
    }

#define STRING_SIG "Ljava/lang/String;"

/* ---------- DetectionConfig ---------- */

FLOAT_PROP(DetectionConfig, MinScore, "minScore")
FLOAT_PROP(DetectionConfig, MotionThreshold, "motionThreshold")

JNIEXPORT void JNICALL J(DetectionConfig_setReadyTimeout)(JNIEnv *env, jobject self, jlong value) {
    set_long(env, self, "readyTimeout", value);
}

JNIEXPORT jint JNICALL J(DetectionConfig_getReadyTimeout)(JNIEnv *env, jobject self) {
    return (jint) get_long(env, self, "readyTimeout");
}

JNIEXPORT void JNICALL J(DetectionConfig_setMaxFrames)(JNIEnv *env, jobject self, jint value) {
    set_int(env, self, "maxFrames", value);
}

JNIEXPORT jint JNICALL J(DetectionConfig_getMaxFrames)(JNIEnv *env, jobject self) {
    return get_int(env, self, "maxFrames");
}

JNIEXPORT jstring JNICALL J(DetectionConfig_toString)(JNIEnv *env, jobject self) {
    char text[256];
    snprintf(text, sizeof text, "DetectionConfig{minScore=%.2f, readyTimeout=%lld, motionThreshold=%.2f, maxFrames=%d}",
             (double) get_float(env, self, "minScore"), (long long) get_long(env, self, "readyTimeout"),
             (double) get_float(env, self, "motionThreshold"), (int) get_int(env, self, "maxFrames"));
    return (*env)->NewStringUTF(env, text);
}

/* ---------- LivenessConfig ---------- */

FLOAT_PROP(LivenessConfig, MinYaw, "minYaw")
FLOAT_PROP(LivenessConfig, MaxYaw, "maxYaw")
FLOAT_PROP(LivenessConfig, MinPitch, "minPitch")
FLOAT_PROP(LivenessConfig, MaxPitch, "maxPitch")
FLOAT_PROP(LivenessConfig, MinRoll, "minRoll")
FLOAT_PROP(LivenessConfig, MaxRoll, "maxRoll")
FLOAT_PROP(LivenessConfig, EyeThreshold, "eyeThreshold")
FLOAT_PROP(LivenessConfig, MouthThreshold, "mouthThreshold")
FLOAT_PROP(LivenessConfig, BlinkThreshold, "blinkThreshold")
FLOAT_PROP(LivenessConfig, SmileThreshold, "smileThreshold")
FLOAT_PROP(LivenessConfig, YawThreshold, "yawThreshold")
FLOAT_PROP(LivenessConfig, PitchThreshold, "pitchThreshold")
FLOAT_PROP(LivenessConfig, RollThreshold, "rollThreshold")
FLOAT_PROP(LivenessConfig, FaceCoverThreshold, "faceCoverThreshold")
FLOAT_PROP(LivenessConfig, EyeCloseThreshold, "eyeCloseThreshold")
FLOAT_PROP(LivenessConfig, MouthOpenThreshold, "mouthOpenThreshold")
FLOAT_PROP(LivenessConfig, NoseThreshold, "noseThreshold")
FLOAT_PROP(LivenessConfig, BrowThreshold, "browThreshold")
FLOAT_PROP(LivenessConfig, CheekThreshold, "cheekThreshold")
FLOAT_PROP(LivenessConfig, LipThreshold, "lipThreshold")
FLOAT_PROP(LivenessConfig, HeadThreshold, "headThreshold")

static const char *LIVENESS_FIELDS[] = {
    "minYaw", "maxYaw", "minPitch", "maxPitch", "minRoll", "maxRoll", "eyeThreshold", "mouthThreshold",
    "blinkThreshold", "smileThreshold", "yawThreshold", "pitchThreshold", "rollThreshold", "faceCoverThreshold",
    "eyeCloseThreshold", "mouthOpenThreshold", "noseThreshold", "browThreshold", "cheekThreshold", "lipThreshold",
    "headThreshold"
};

JNIEXPORT jstring JNICALL J(LivenessConfig_toString)(JNIEnv *env, jobject self) {
    return floats_text(env, self, "LivenessConfig", LIVENESS_FIELDS, 21);
}

/* ---------- QualityConfig ---------- */

JNIEXPORT jfloat JNICALL J(QualityConfig_getMinQuality)(JNIEnv *env, jobject self) { return get_float(env, self, "minQuality"); }
JNIEXPORT jfloat JNICALL J(QualityConfig_getMaxQuality)(JNIEnv *env, jobject self) { return get_float(env, self, "maxQuality"); }
JNIEXPORT jfloat JNICALL J(QualityConfig_getMinSharpness)(JNIEnv *env, jobject self) { return get_float(env, self, "minSharpness"); }
JNIEXPORT jfloat JNICALL J(QualityConfig_getMinIntegrity)(JNIEnv *env, jobject self) { return get_float(env, self, "minIntegrity"); }
JNIEXPORT jint JNICALL J(QualityConfig_getMinFaceSize)(JNIEnv *env, jobject self) { return get_int(env, self, "minFaceSize"); }
JNIEXPORT jint JNICALL J(QualityConfig_getMaxFaceSize)(JNIEnv *env, jobject self) { return get_int(env, self, "maxFaceSize"); }
JNIEXPORT jfloat JNICALL J(QualityConfig_getMaxAngle)(JNIEnv *env, jobject self) { return get_float(env, self, "maxAngle"); }

JNIEXPORT jstring JNICALL J(QualityConfig_toString)(JNIEnv *env, jobject self) {
    char text[256];
    snprintf(text, sizeof text,
             "QualityConfig{minQuality=%.2f, maxQuality=%.2f, minSharpness=%.2f, minIntegrity=%.2f, minFaceSize=%d, maxFaceSize=%d, maxAngle=%.2f}",
             (double) get_float(env, self, "minQuality"), (double) get_float(env, self, "maxQuality"),
             (double) get_float(env, self, "minSharpness"), (double) get_float(env, self, "minIntegrity"),
             (int) get_int(env, self, "minFaceSize"), (int) get_int(env, self, "maxFaceSize"),
             (double) get_float(env, self, "maxAngle"));
    return (*env)->NewStringUTF(env, text);
}

/* ---------- ModelsConfig and its Builder ---------- */

static const char *MODEL_FIELDS[] = {
    "hunterModelPath", "augustModelPath", "alignModelPath", "headPoseModelPath", "pageantModelPath",
    "eyeStateModelPath", "livenessModelPath"
};

#define MODEL_PROP(Name, fieldName) \
    JNIEXPORT void JNICALL J(model_config_ModelsConfig_set##Name)(JNIEnv *env, jobject self, jstring value) { \
        set_obj(env, self, fieldName, STRING_SIG, value); \
    } \
    JNIEXPORT jstring JNICALL J(model_config_ModelsConfig_get##Name)(JNIEnv *env, jobject self) { \
        return (jstring) get_obj(env, self, fieldName, STRING_SIG); \
    } \
    JNIEXPORT jobject JNICALL J(model_config_ModelsConfig_00024Builder_with##Name)(JNIEnv *env, jobject self, jstring value) { \
        set_obj(env, self, fieldName, STRING_SIG, value); \
        return self; \
    }

MODEL_PROP(HunterModelPath, "hunterModelPath")
MODEL_PROP(AugustModelPath, "augustModelPath")
MODEL_PROP(AlignModelPath, "alignModelPath")
MODEL_PROP(HeadPoseModelPath, "headPoseModelPath")
MODEL_PROP(PageantModelPath, "pageantModelPath")
MODEL_PROP(EyeStateModelPath, "eyeStateModelPath")
MODEL_PROP(LivenessModelPath, "livenessModelPath")

/* Every model path must be given. */
JNIEXPORT jboolean JNICALL J(model_config_ModelsConfig_check)(JNIEnv *env, jobject self) {
    for (int i = 0; i < 7; i++) {
        if (!has_text(env, (jstring) get_obj(env, self, MODEL_FIELDS[i], STRING_SIG))) {
            char text[128];
            snprintf(text, sizeof text, "%s can not be empty", MODEL_FIELDS[i]);
            throw_st(env, text, CODE_ARGUMENT);
            return JNI_FALSE;
        }
    }
    return JNI_TRUE;
}

JNIEXPORT jobject JNICALL J(model_config_ModelsConfig_00024Builder_build)(JNIEnv *env, jobject self) {
    jclass cls = (*env)->FindClass(env, PKG "model/config/ModelsConfig");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(L" PKG "model/config/ModelsConfig$Builder;)V");
    return (*env)->NewObject(env, cls, init, self);
}

/* ---------- InteractiveConfig and its Builder ---------- */

#define LIVENESS_SIG "L" PKG "LivenessConfig;"
#define DETECTION_SIG "L" PKG "DetectionConfig;"
#define QUALITY_SIG "L" PKG "QualityConfig;"
#define MODELS_SIG "L" PKG "model/config/ModelsConfig;"
#define CUSTOM_SIG "L" PKG "model/config/CustomConfig;"

/* The licence path, the models (checked themselves) and the three detection configs must be set. */
JNIEXPORT jboolean JNICALL J(model_config_InteractiveConfig_check)(JNIEnv *env, jobject self) {
    if (!has_text(env, (jstring) get_obj(env, self, "licensePath", STRING_SIG))) {
        throw_st(env, "licensePath can not be empty", CODE_ARGUMENT);
        return JNI_FALSE;
    }
    jobject models = get_obj(env, self, "modelsConfig", MODELS_SIG);
    if (models == NULL) {
        throw_st(env, "modelsConfig can not be null", CODE_ARGUMENT);
        return JNI_FALSE;
    }
    if (get_obj(env, self, "qualityConfig", LIVENESS_SIG) == NULL
        || get_obj(env, self, "livenessConfig", DETECTION_SIG) == NULL
        || get_obj(env, self, "motionConfig", QUALITY_SIG) == NULL) {
        throw_st(env, "qualityConfig, livenessConfig and motionConfig can not be null", CODE_ARGUMENT);
        return JNI_FALSE;
    }
    jclass cls = (*env)->GetObjectClass(env, models);
    jmethodID check = (*env)->GetMethodID(env, cls, "check", "()Z");
    return (*env)->CallBooleanMethod(env, models, check);
}

JNIEXPORT jstring JNICALL J(model_config_InteractiveConfig_getLicensePath)(JNIEnv *env, jobject self) {
    return (jstring) get_obj(env, self, "licensePath", STRING_SIG);
}

JNIEXPORT jobject JNICALL J(model_config_InteractiveConfig_getQualityConfig)(JNIEnv *env, jobject self) {
    return get_obj(env, self, "qualityConfig", LIVENESS_SIG);
}

JNIEXPORT jobject JNICALL J(model_config_InteractiveConfig_getLivenessConfig)(JNIEnv *env, jobject self) {
    return get_obj(env, self, "livenessConfig", DETECTION_SIG);
}

JNIEXPORT jobject JNICALL J(model_config_InteractiveConfig_getModelsConfig)(JNIEnv *env, jobject self) {
    return get_obj(env, self, "modelsConfig", MODELS_SIG);
}

JNIEXPORT jobject JNICALL J(model_config_InteractiveConfig_getMotionConfig)(JNIEnv *env, jobject self) {
    return get_obj(env, self, "motionConfig", QUALITY_SIG);
}

JNIEXPORT jobject JNICALL J(model_config_InteractiveConfig_getCustomConfig)(JNIEnv *env, jobject self) {
    return get_obj(env, self, "mCustomConfig", CUSTOM_SIG);
}

/* One face a run: this host detects no more than one. */
JNIEXPORT jboolean JNICALL J(model_config_InteractiveConfig_isMultipleDetectEnable)(JNIEnv *env, jobject self) {
    return JNI_FALSE;
}

#define BUILDER_WITH(Name, fieldName, sig) \
    JNIEXPORT jobject JNICALL J(model_config_InteractiveConfig_00024Builder_with##Name)(JNIEnv *env, jobject self, jobject value) { \
        set_obj(env, self, fieldName, sig, value); \
        return self; \
    }

BUILDER_WITH(LicensePath, "licensePath", STRING_SIG)
BUILDER_WITH(QualityConfig, "qualityConfig", LIVENESS_SIG)
BUILDER_WITH(LivenessConfig, "livenessConfig", DETECTION_SIG)
BUILDER_WITH(MotionConfig, "motionConfig", QUALITY_SIG)
BUILDER_WITH(ModelsConfig, "modelsConfig", MODELS_SIG)
BUILDER_WITH(CustomConfig, "mCustomConfig", CUSTOM_SIG)

JNIEXPORT jobject JNICALL J(model_config_InteractiveConfig_00024Builder_build)(JNIEnv *env, jobject self) {
    jclass cls = (*env)->FindClass(env, PKG "model/config/InteractiveConfig");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(L" PKG "model/config/InteractiveConfig$Builder;)V");
    return (*env)->NewObject(env, cls, init, self);
}

/* ---------- the licence ---------- */

/* No licence is accepted: the vendor's key is not here, and this library makes none. */
JNIEXPORT jstring JNICALL J(LicenseReader_read)(JNIEnv *env, jclass cls, jobject input) {
    throw_st(env, "license is invalid", CODE_LICENSE);
    return NULL;
}

JNIEXPORT void JNICALL J(STLivenessDetector_loadLicense)(JNIEnv *env, jobject self, jobject context, jstring path) {
    throw_st(env, "license is invalid", CODE_LICENSE);
}

/* ---------- logs ---------- */

JNIEXPORT void JNICALL J(LogBridge_log)(JNIEnv *env, jclass cls, jstring content) {
    jfieldID enabled = (*env)->GetStaticFieldID(env, cls, "logEnabled", "Z");
    if (!(*env)->GetStaticBooleanField(env, cls, enabled) || content == NULL) return;
    const char *text = (*env)->GetStringUTFChars(env, content, NULL);
    fprintf(stderr, "liveness: %s\n", text);
    (*env)->ReleaseStringUTFChars(env, content, text);
}

JNIEXPORT void JNICALL J(STLivenessDetector_enableLog)(JNIEnv *env, jclass cls, jboolean enable, jobject callback) {
    jclass bridge = (*env)->FindClass(env, PKG "LogBridge");
    (*env)->SetStaticBooleanField(env, bridge, (*env)->GetStaticFieldID(env, bridge, "logEnabled", "Z"), enable);
}

/* ---------- the detector ---------- */

#define SERVER_SIG "L" PKG "InteractiveTaskServer;"
#define LISTENER_SIG "L" PKG "OnInteractiveLivenessListener;"
#define RESULT_SIG "L" PKG "model/InteractiveResult;"

static jobject server_of(JNIEnv *env, jobject detector) {
    return get_obj(env, detector, "mInteractiveTaskServer", SERVER_SIG);
}

/* The server of an initialised detector, or an STException. */
static jobject ready_server(JNIEnv *env, jobject self) {
    jobject server = server_of(env, self);
    if (server == NULL || get_obj(env, server, "detector", "L" PKG "InteractiveDetector;") == NULL) {
        throw_st(env, "detector is not initialized", CODE_ARGUMENT);
        return NULL;
    }
    return server;
}

static void tell_error(JNIEnv *env, jobject server, int code, const char *message) {
    jobject listener = get_obj(env, server, "listener", LISTENER_SIG);
    if (listener == NULL) return;
    call_void(env, listener, "onError", "(ILjava/lang/String;)V", (jint) code, (*env)->NewStringUTF(env, message));
}

JNIEXPORT jstring JNICALL J(STLivenessDetector_getVersion)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "1.0.0");
}

JNIEXPORT void JNICALL J(STLivenessDetector_setTargetRect)(JNIEnv *env, jobject self, jobject rect) {
    if (server_of(env, self) == NULL) {
        jclass cls = (*env)->FindClass(env, "java/lang/IllegalStateException");
        (*env)->ThrowNew(env, cls, "detector is not initialized");
    }
}

JNIEXPORT void JNICALL J(STLivenessDetector_setDetectMotionTypes)(JNIEnv *env, jobject self, jintArray types) {
    jobject server = server_of(env, self);
    if (server != NULL) set_obj(env, server, "motionTypes", "[I", types);
}

JNIEXPORT void JNICALL J(STLivenessDetector_setMotionTimeoutDuration)(JNIEnv *env, jobject self, jint duration) {
    jobject server = server_of(env, self);
    if (server != NULL) set_int(env, server, "motionTimeout", duration);
}

JNIEXPORT void JNICALL J(STLivenessDetector_setReadyTimeoutDuration)(JNIEnv *env, jobject self, jlong duration) {
    jobject server = server_of(env, self);
    if (server != NULL) set_long(env, server, "readyTimeout", duration);
}

JNIEXPORT void JNICALL J(STLivenessDetector_setOrientation)(JNIEnv *env, jobject self, jint orientation) {
    jobject server = server_of(env, self);
    if (server != NULL) set_int(env, server, "orientation", orientation);
}

JNIEXPORT void JNICALL J(STLivenessDetector_start)(JNIEnv *env, jobject self) {
    jobject server = ready_server(env, self);
    if (server == NULL) return;
    set_bool(env, server, "started", JNI_TRUE);
    set_long(env, server, "startTime", now_ms());
}

JNIEXPORT void JNICALL J(STLivenessDetector_reStart)(JNIEnv *env, jobject self) {
    J(STLivenessDetector_start)(env, self);
}

JNIEXPORT void JNICALL J(STLivenessDetector_cancel)(JNIEnv *env, jobject self) {
    jobject server = server_of(env, self);
    if (server != NULL) set_bool(env, server, "started", JNI_FALSE);
}

/*
 * One camera frame (NV21) for a started run. A run that outlasts the server's detect timeout ends
 * with the timeout code; a frame the detector takes ends it with the face image.
 */
JNIEXPORT void JNICALL J(STLivenessDetector_input)(JNIEnv *env, jobject self, jbyteArray data, jint width, jint height, jint rotation) {
    jobject server = ready_server(env, self);
    if (server == NULL || !get_bool(env, server, "started")) return;
    if (data == NULL || width <= 0 || height <= 0 || (*env)->GetArrayLength(env, data) < width * height * 3 / 2) {
        throw_st(env, "frame is not an NV21 image of the given size", CODE_ARGUMENT);
        return;
    }
    if (now_ms() - get_long(env, server, "startTime") > get_long(env, server, "detectTimeout")) {
        set_bool(env, server, "started", JNI_FALSE);
        jclass cls = (*env)->GetObjectClass(env, server);
        tell_error(env, server, (*env)->GetStaticIntField(env, cls, (*env)->GetStaticFieldID(env, cls, "MSG_TIMEOUT", "I")), "detect timeout");
        return;
    }
    jobject detector = get_obj(env, server, "detector", "L" PKG "InteractiveDetector;");
    jobject result = call_obj(env, detector, "detect", "([BIII)" RESULT_SIG, data, width, height, rotation);
    if ((*env)->ExceptionCheck(env) || result == NULL) return;
    set_bool(env, server, "started", JNI_FALSE);
    jobject listener = get_obj(env, server, "listener", LISTENER_SIG);
    if (listener != NULL) call_void(env, listener, "onSuccess", "(" RESULT_SIG ")V", result);
}

JNIEXPORT void JNICALL J(STLivenessDetector_destroy)(JNIEnv *env, jobject self) {
    jobject server = server_of(env, self);
    if (server == NULL) return;
    set_bool(env, server, "started", JNI_FALSE);
    jobject thread = get_obj(env, server, "handlerThread", "Landroid/os/HandlerThread;");
    if (thread != NULL) {
        jclass cls = (*env)->GetObjectClass(env, thread);
        (*env)->CallBooleanMethod(env, thread, (*env)->GetMethodID(env, cls, "quitSafely", "()Z"));
    }
    set_obj(env, server, "handlerThread", "Landroid/os/HandlerThread;", NULL);
    set_obj(env, server, "detector", "L" PKG "InteractiveDetector;", NULL);
    set_obj(env, server, "listener", LISTENER_SIG, NULL);
}

/* ---------- the task server ---------- */

JNIEXPORT void JNICALL J(InteractiveTaskServer_setDetectEnabled)(JNIEnv *env, jobject self, jboolean enable) {
    set_bool(env, self, "started", enable);
}

JNIEXPORT void JNICALL J(InteractiveTaskServer_onOrientationSet)(JNIEnv *env, jobject self, jint orientation) {
    set_int(env, self, "orientation", orientation);
}

JNIEXPORT void JNICALL J(InteractiveTaskServer_postReadyTimeout)(JNIEnv *env, jobject self, jint duration) {
    set_long(env, self, "readyTimeout", duration);
}

JNIEXPORT void JNICALL J(InteractiveTaskServer_postMotionTimeout)(JNIEnv *env, jobject self, jint duration) {
    set_int(env, self, "motionTimeout", duration);
}

/* Runs the callback on the detector's handler, at once (this host keeps no message queue). */
JNIEXPORT void JNICALL J(BaseHandlerServer_post)(JNIEnv *env, jobject self, jint what, jobject callback) {
    jobject handler = get_obj(env, self, "interactiveHandler", "L" PKG "InteractiveHandler;");
    if (handler == NULL || callback == NULL) return;
    call_void(env, callback, "execute", "(L" PKG "STHandler;)V", handler);
}

JNIEXPORT void JNICALL J(BaseHandlerServer_postDelayed)(JNIEnv *env, jobject self, jint what, jobject callback, jlong delay) {
    J(BaseHandlerServer_post)(env, self, what, callback);
}

/* A code for the run's listener. */
JNIEXPORT void JNICALL J(CodeTask_run)(JNIEnv *env, jobject self) {
    jobject server = get_obj(env, self, "server", SERVER_SIG);
    if (server != NULL) tell_error(env, server, get_int(env, self, "code"), "");
}

/* A face location: the stand-in's listener has nothing to be told. */
JNIEXPORT void JNICALL J(LocationTask_run)(JNIEnv *env, jobject self) {
}

/* A status for the handler: the stand-in's handler keeps none. */
JNIEXPORT void JNICALL J(StatusCallback_execute)(JNIEnv *env, jobject self, jobject handler) {
}

/* ---------- model.Location ---------- */

#define LOC_FIELDS jint left = get_int(env, self, "left"), top = get_int(env, self, "top"), \
    right = get_int(env, self, "right"), bottom = get_int(env, self, "bottom")

static jobject new_rect(JNIEnv *env, jint l, jint t, jint r, jint b) {
    jclass cls = (*env)->FindClass(env, "android/graphics/Rect");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(IIII)V"), l, t, r, b);
}

JNIEXPORT jobject JNICALL J(model_Location_toRect)(JNIEnv *env, jobject self) {
    LOC_FIELDS;
    return new_rect(env, left, top, right, bottom);
}

/* The rectangle mirrored across an image of the given width (a front camera's frame). */
JNIEXPORT jobject JNICALL J(model_Location_toRightRect)(JNIEnv *env, jobject self, jint imageWidth) {
    LOC_FIELDS;
    return new_rect(env, imageWidth - right, top, imageWidth - left, bottom);
}

JNIEXPORT jintArray JNICALL J(model_Location_center)(JNIEnv *env, jobject self) {
    LOC_FIELDS;
    jint center[2] = {(left + right) / 2, (top + bottom) / 2};
    jintArray array = (*env)->NewIntArray(env, 2);
    (*env)->SetIntArrayRegion(env, array, 0, 2, center);
    return array;
}

JNIEXPORT jint JNICALL J(model_Location_getHeight)(JNIEnv *env, jobject self) {
    return get_int(env, self, "bottom") - get_int(env, self, "top");
}

JNIEXPORT jint JNICALL J(model_Location_getWidth)(JNIEnv *env, jobject self) {
    return get_int(env, self, "right") - get_int(env, self, "left");
}

JNIEXPORT jint JNICALL J(model_Location_getArea)(JNIEnv *env, jobject self) {
    LOC_FIELDS;
    return (right - left) * (bottom - top);
}

JNIEXPORT jint JNICALL J(model_Location_describeContents)(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jboolean JNICALL J(model_Location_equals)(JNIEnv *env, jobject self, jobject other) {
    if (other == NULL) return JNI_FALSE;
    if ((*env)->IsSameObject(env, self, other)) return JNI_TRUE;
    if (!(*env)->IsInstanceOf(env, other, (*env)->GetObjectClass(env, self))) return JNI_FALSE;
    LOC_FIELDS;
    return left == get_int(env, other, "left") && top == get_int(env, other, "top")
           && right == get_int(env, other, "right") && bottom == get_int(env, other, "bottom");
}

JNIEXPORT jint JNICALL J(model_Location_hashCode)(JNIEnv *env, jobject self) {
    LOC_FIELDS;
    return ((left * 31 + top) * 31 + right) * 31 + bottom;
}

JNIEXPORT jstring JNICALL J(model_Location_toString)(JNIEnv *env, jobject self) {
    LOC_FIELDS;
    char text[128];
    snprintf(text, sizeof text, "Location{left=%d, top=%d, right=%d, bottom=%d}", (int) left, (int) top, (int) right, (int) bottom);
    return (*env)->NewStringUTF(env, text);
}

/* left, top, right, bottom: the order Location(Parcel) reads them. */
JNIEXPORT void JNICALL J(model_Location_writeToParcel)(JNIEnv *env, jobject self, jobject dest, jint flags) {
    LOC_FIELDS;
    jint values[4] = {left, top, right, bottom};
    for (int i = 0; i < 4; i++) call_void(env, dest, "writeInt", "(I)V", values[i]);
}

JNIEXPORT jobject JNICALL J(model_Location_00241_createFromParcel)(JNIEnv *env, jobject self, jobject source) {
    jclass cls = (*env)->FindClass(env, PKG "model/Location");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(Landroid/os/Parcel;)V"), source);
}

JNIEXPORT jobjectArray JNICALL J(model_Location_00241_newArray)(JNIEnv *env, jobject self, jint size) {
    return (*env)->NewObjectArray(env, size, (*env)->FindClass(env, PKG "model/Location"), NULL);
}

/* ---------- model.STResult and its comparator ---------- */

static jobjectArray result_data(JNIEnv *env, jobject self) {
    return (jobjectArray) get_obj(env, self, "data", "[Ljava/lang/Object;");
}

JNIEXPORT jint JNICALL J(model_STResult_getResultCount)(JNIEnv *env, jobject self) {
    jobjectArray data = result_data(env, self);
    return data == NULL ? 0 : (*env)->GetArrayLength(env, data);
}

JNIEXPORT jboolean JNICALL J(model_STResult_isEmpty)(JNIEnv *env, jobject self) {
    return J(model_STResult_getResultCount)(env, self) == 0;
}

/* The index of the greatest element by the comparator; -1 for no elements. */
JNIEXPORT jint JNICALL J(model_STResult_getMaxIndexByComparator)(JNIEnv *env, jobject self, jobject comparator) {
    jobjectArray data = result_data(env, self);
    jint count = data == NULL ? 0 : (*env)->GetArrayLength(env, data);
    jint best = count > 0 ? 0 : -1;
    for (jint i = 1; i < count; i++) {
        jobject a = (*env)->GetObjectArrayElement(env, data, best);
        jobject b = (*env)->GetObjectArrayElement(env, data, i);
        if (call_int(env, comparator, "compare", "(Ljava/lang/Object;Ljava/lang/Object;)I", a, b) < 0) best = i;
        if ((*env)->ExceptionCheck(env)) return -1;
    }
    return best;
}

/* The element indexes in the comparator's order of their elements. */
JNIEXPORT jobjectArray JNICALL J(model_STResult_getSortedIndexesByComparator)(JNIEnv *env, jobject self, jobject comparator) {
    jint count = J(model_STResult_getResultCount)(env, self);
    jclass integer = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, integer, "valueOf", "(I)Ljava/lang/Integer;");
    jobjectArray indexes = (*env)->NewObjectArray(env, count, integer, NULL);
    for (jint i = 0; i < count; i++) {
        (*env)->SetObjectArrayElement(env, indexes, i, (*env)->CallStaticObjectMethod(env, integer, valueOf, i));
    }
    jclass cmp = (*env)->FindClass(env, PKG "model/STResultComparator");
    jobject byElement = (*env)->NewObject(env, cmp,
            (*env)->GetMethodID(env, cmp, "<init>", "(L" PKG "model/STResult;Ljava/util/Comparator;)V"), self, comparator);
    jclass arrays = (*env)->FindClass(env, "java/util/Arrays");
    (*env)->CallStaticVoidMethod(env, arrays,
            (*env)->GetStaticMethodID(env, arrays, "sort", "([Ljava/lang/Object;Ljava/util/Comparator;)V"), indexes, byElement);
    return indexes;
}

/* A recycled result has given up its elements; its context is 0. */
JNIEXPORT jboolean JNICALL J(model_STResult_isRecycled)(JNIEnv *env, jobject self) {
    return get_long(env, self, "context") == 0;
}

JNIEXPORT void JNICALL J(model_STResult_recycle)(JNIEnv *env, jobject self) {
    jobjectArray data = result_data(env, self);
    jint count = data == NULL ? 0 : (*env)->GetArrayLength(env, data);
    for (jint i = 0; i < count; i++) (*env)->SetObjectArrayElement(env, data, i, NULL);
    set_long(env, self, "context", 0);
}

/* Compares two element indexes (Integers) by the elements they name. */
JNIEXPORT jint JNICALL J(model_STResultComparator_compare)(JNIEnv *env, jobject self, jobject first, jobject second) {
    jobject result = get_obj(env, self, "result", "L" PKG "model/STResult;");
    jobject comparator = get_obj(env, self, "comparator", "Ljava/util/Comparator;");
    jobjectArray data = result_data(env, result);
    jint i = call_int(env, first, "intValue", "()I");
    jint j = call_int(env, second, "intValue", "()I");
    return call_int(env, comparator, "compare", "(Ljava/lang/Object;Ljava/lang/Object;)I",
                    (*env)->GetObjectArrayElement(env, data, i), (*env)->GetObjectArrayElement(env, data, j));
}

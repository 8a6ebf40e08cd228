/*
 * Stand-in for libStockIndex, the native library behind com.jalneno.stocklib.StockIndex (ZWX indicator
 * lines), which is not in the tree: its formula is not known here, so CalcZiWuLine leaves the output
 * array as the caller gave it. It lets the screens that load the library run.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_jalneno_stocklib_StockIndex_CalcZiWuLine(JNIEnv *env, jclass cls,
        jdoubleArray x0h, jdoubleArray x0l, jdoubleArray hh, jdoubleArray log, jint kcount, jdoubleArray output) {
}

/*
 * Binds NiuLinTeXunDActivity's inner FinishListener to a given activity instance and keeps that
 * instance in outerActivity.
 */
package com.norlemex.illdvm.baijiacaifu;

class NiuLinTeXunDFinishListener extends NiuLinTeXunDActivity.FinishListener {

    final NiuLinTeXunDActivity outerActivity;

    NiuLinTeXunDFinishListener(NiuLinTeXunDActivity niuLinTeXunDActivity)
    {
        niuLinTeXunDActivity.super();
        this.outerActivity = niuLinTeXunDActivity;
    }
}

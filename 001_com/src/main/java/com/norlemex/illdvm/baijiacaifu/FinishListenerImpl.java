/*
 * Concrete FinishListener tied to one activity; activity.super() supplies the inner superclass's
 * required enclosing instance.
 */
package com.norlemex.illdvm.baijiacaifu;

class FinishListenerImpl extends OpportunityRiskActivity.FinishListener {
    final OpportunityRiskActivity activity;

    FinishListenerImpl(OpportunityRiskActivity activity) {
        activity.super();
        this.activity = activity;
    }
}

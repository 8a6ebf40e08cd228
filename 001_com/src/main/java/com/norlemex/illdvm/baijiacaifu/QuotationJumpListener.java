/*
 * Handles a jump event for a QuotationFragment by closing and clearing both of its socket clients,
 * marking the socket closed, resetting its views and texts, and refreshing its quote list and
 * adapter.
 */
package com.norlemex.illdvm.baijiacaifu;

class QuotationJumpListener extends QuotationFragment.JumpListener {
        final QuotationFragment owner;

        QuotationJumpListener(QuotationFragment owner) {
            // JumpListener is an inner class of QuotationFragment, so the owner instance must be
            // supplied to its constructor through owner.super().
            owner.super();
            this.owner = owner;
        }

        @Override
        public void onJump() {

            System.out.println("jumpjumpjump");
            // Both clients are nulled after close() so a second jump skips them.
            if (owner.quoteClient != null) {
                owner.quoteClient.close();
                owner.quoteClient = null;
            }

            if (owner.webSocketClient != null) {
                owner.webSocketClient.close();
                owner.webSocketClient = null;
            }

            owner.socketOpen = false;
            owner.resetQuoteViews();
            owner.resetStockViews();
            //关闭了连接，赋空值
            owner.setQuoteText("");
            owner.setStockText("");

            owner.refreshQuoteList();

            if (owner.quoteAdapter != null) {
                owner.quoteAdapter.notifyDataSetChanged();
            }
        }
}

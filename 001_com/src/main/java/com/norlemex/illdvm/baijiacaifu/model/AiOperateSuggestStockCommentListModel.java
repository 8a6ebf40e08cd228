/*
 * Holds one entry of a suggestion's comment list: a certificate, comment text and real name, all
 * strings. It is the element type of AiOperateSuggestModel's StockCommentList.
 */
package com.norlemex.illdvm.baijiacaifu.model;

public class AiOperateSuggestStockCommentListModel
{
    private String Certificate;
    private String Comment;
    private String RealName;

    public String getCertificate()
    {
        return Certificate;
    }

    public void setCertificate(String certificate)
    {
        Certificate = certificate;
    }

    public String getComment()
    {
        return Comment;
    }

    public void setComment(String comment)
    {
        Comment = comment;
    }

    public String getRealName()
    {
        return RealName;
    }

    public void setRealName(String realName)
    {
        RealName = realName;
    }
}

/*
 * Holds one row of two entries, each with a name, a type and a prompt, plus a public IS_OPEN flag
 * that starts false.
 */
package com.norlemex.illdvm.baijiacaifu.model;

/**
 * AI 资讯：一行左右两项，每项有名字、类型和提示
 */
public class InfoAiModel {

    // 这一行是否展开
    public boolean IS_OPEN = false;

    /**
     * The first entry's fields; getters and setters store and return them unchanged.
     */
    private String name;
    private String type;
    private String prompt;
    /**
     * The second entry's fields mirror the first, with the suffix 2.
     */
    private String name2;
    private String type2;
    private String prompt2;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getType2() {
        return type2;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public String getPrompt2() {
        return prompt2;
    }

    public void setPrompt2(String prompt2) {
        this.prompt2 = prompt2;
    }
}

/*
 * One FAQ entry: its id, question text and answer text.
 */
package cn.taldazo.cssdk.model;

public class FAQModel {

    public long id;

    public String question;

    public String answer;
}

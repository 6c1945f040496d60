/*
 * Bean of a question's control settings: random and sequence kept as strings, a list of topic
 * numbers, a group number such as B, plus a url and a Quote.
 */
package com.beldanor.wookong.bean.question;

import com.beldanor.wookong.bean.question.choice.Quote;

import java.util.ArrayList;

public class Control {

    /**
     * random : 0
     * sequence :
     * topicNumbers : []
     * groupNumber : B
     */

    private String random;
    private String sequence;
    /**
     * May be empty, as the sample's [] shows; getTopicNumbers returns the same list instance the
     * setter received.
     */
    private ArrayList<String> topicNumbers;
    private String groupNumber;
    private String url;
    /**
     * Quote from the choice package; null until setQuote is called.
     */
    private Quote quote;

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public ArrayList<String> getTopicNumbers() {
        return topicNumbers;
    }

    public void setTopicNumbers(ArrayList<String> topicNumbers) {
        this.topicNumbers = topicNumbers;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Quote getQuote() {
        return quote;
    }

    public void setQuote(Quote quote) {
        this.quote = quote;
    }
}

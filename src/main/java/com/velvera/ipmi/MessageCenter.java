package com.velvera.ipmi;

import java.util.Observable;

public class MessageCenter extends Observable {

  private static final MessageCenter instance = new MessageCenter();

  public static class ClassMessage {
    public String from;
    public String content;

    public ClassMessage(String from, String content) {
      this.from = from;
      this.content = content;
    }
  }

  private MessageCenter() {
  }

  public static MessageCenter getInstance() {
    return instance;
  }

  public void put(Object source, String content) {
    send(new ClassMessage(source.getClass().getName(), content));
  }

  public void put(String content) {
    send(new ClassMessage("", content));
  }

  private synchronized void send(ClassMessage message) {
    setChanged();
    notifyObservers(message);
  }
}

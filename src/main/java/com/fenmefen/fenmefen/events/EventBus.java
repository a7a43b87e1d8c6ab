package com.fenmefen.fenmefen.events;

/**
 * Single shared bus; events posted go to current subscribers of the subject.
 */
public class EventBus {
    private static EventBus instance;
    private d.b.p.b_2<Object> subject = d.b.p.b_2.q();

    /**
     * Lazy creation without locking.
     */
    static public EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public d.b.b_2<Object> getSubject() {
        return subject;
    }

    public void post(Object event) {
        subject.e(event);
    }
}

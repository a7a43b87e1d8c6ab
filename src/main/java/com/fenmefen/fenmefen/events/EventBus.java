/*
 * Lazily created, process-wide bus: post pushes any object into one RxJava PublishSubject, and
 * subscribers to getSubject receive only events posted after they subscribed, never earlier ones.
 */
package com.fenmefen.fenmefen.events;

public class EventBus {
    private static EventBus instance;
    private io.reactivex.subjects.PublishSubject<Object> subject = io.reactivex.subjects.PublishSubject.create();

    static public EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public io.reactivex.Observable<Object> getSubject() {
        return subject;
    }

    public void post(Object event) {
        subject.onNext(event);
    }
}

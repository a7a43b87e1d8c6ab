/*
 * Checks that the EventBus singleton replays nothing: the EventKey posted before test() subscribes
 * is missed, and only the later EventMessage arrives.
 */
package com.fenmefen.fenmefen.events;

import static org.junit.Assert.assertEquals;

import io.reactivex.observers.TestObserver;

import org.junit.Test;

public class EventBusTest {

    @Test
    public void postedEventsReachOnlyCurrentSubscribers() {
        EventBus bus = EventBus.getInstance();
        bus.post(new EventKey());
        TestObserver<Object> observer = bus.getSubject().test();

        bus.post(new EventMessage("Garage"));

        observer.assertValueCount(1);
        assertEquals("Garage", ((EventMessage) observer.values().get(0)).getMessage());
    }
}

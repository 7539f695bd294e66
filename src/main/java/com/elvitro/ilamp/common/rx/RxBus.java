package com.elvitro.ilamp.common.rx;

import com.elvitro.ilamp.exception.ParseException;

import rx.Observable;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线
 */
public class RxBus {

    /**
     * There is a single bus for the whole process; publish and on always go through this instance.
     */
    private static final RxBus INSTANCE = new RxBus();

    private RxBus() {
    }

    private static RxBus getInstance() {
        return INSTANCE;
    }

    /**
     * subject which is thread-safe for both producer and consumer.
     */
    @SuppressWarnings("rawtypes")
    private final Subject<Object, Object> subject = new SerializedSubject<>(rx.subjects.PublishSubject.create());

    /**
     * publish event
     *
     * @param event: POJO class instance
     */
    private void emit(Object event) {
        // A null event is rejected here because matchesType would never pass it to any observer.
        if (event == null) {
            throw new ParseException("'event' can not be empty.");
        }
        subject.onNext(event);
    }

    /**
     * observe events of the given type
     *
     * @param eventType: POJO class type
     */
    @SuppressWarnings("unchecked")
    private <T> Observable<T> observeEvents(Class<T> eventType) {
        // Observers receive events of the given class and of its subclasses.
        return subject.filter(ClassFilter.of(eventType)).map(IdentityFunc.getInstance());
    }

    /**
     * publish event
     *
     * @param event: POJO type
     */
    public static void publish(Object event) {
        getInstance().emit(event);
    }

    /**
     * observe events of the given type
     *
     * @param eventType: POJO class type
     */
    public static <T> Observable<T> on(Class<T> eventType) {
        return getInstance().observeEvents(eventType);
    }

    /**
     * Same as publish(event).
     */
    public static void post(Object event) {
        publish(event);
    }

    /**
     * Same as on(eventType).
     */
    public static <T> Observable<T> toObservable(Class<T> eventType) {
        return on(eventType);
    }

    /**
     * A null never matches. Subclass and implementing instances match, so observing Object
     * receives every event.
     */
    static Boolean matchesType(Class type, Object concrete) {
        if (concrete == null) {
            return false;
        } else {
            Class concreteType = concrete.getClass();
            return type.equals(concreteType) || type.isAssignableFrom(concreteType);
        }
    }

    static Object identity(Object obj) {
        return obj;
    }
}

// Stand-in for eightbitlab RxBus (com.eightbitlab:rxbus 1.x, not served): an event bus over an RxJava 1
// PublishSubject. send() hands an event to every observer of its type; registerInBus ties a subscription to an
// owner so that unregister(owner) ends them all.
package com.eightbitlab.rxbus

import rx.Observable
import rx.Subscription
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject
import rx.subscriptions.CompositeSubscription

object Bus {
    private val bus = SerializedSubject(PublishSubject.create<Any>())
    private val subscriptions = HashMap<Any, CompositeSubscription>()

    fun send(event: Any) = bus.onNext(event)

    inline fun <reified T : Any> observe(): Observable<T> = observe(T::class.javaObjectType)

    fun <T> observe(eventType: Class<T>): Observable<T> = bus.ofType(eventType)

    @Synchronized
    fun register(subscriber: Any, subscription: Subscription) {
        subscriptions.getOrPut(subscriber) { CompositeSubscription() }.add(subscription)
    }

    @Synchronized
    fun unregister(subscriber: Any) {
        subscriptions.remove(subscriber)?.unsubscribe()
    }
}

fun Subscription.registerInBus(subscriber: Any) = Bus.register(subscriber, this)

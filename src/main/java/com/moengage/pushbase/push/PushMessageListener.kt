package com.moengage.pushbase.push

/** Receives the push messages of one SDK instance; apps and plugins extend it. */
open class PushMessageListener

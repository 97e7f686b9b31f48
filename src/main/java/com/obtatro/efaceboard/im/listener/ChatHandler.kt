package com.obtatro.efaceboard.im.listener

/**
 * Whatever the IM service hands messages or acknowledgements to.
 */
interface ChatHandler

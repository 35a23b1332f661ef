package com.zalvaza.himabu.values

/**
 * Posted on the event bus once the server has taken a block of a user; declares no members.
 */
class UserBlockEvent

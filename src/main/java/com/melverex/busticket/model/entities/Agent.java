package com.melverex.busticket.model.entities;

/**
 * Answer of AGENT_DETAIL: the payment agent of an order.
 */
public class Agent {
}

/*
 * Base class for the message body types; each body keeps the MessageContent that owns it.
 */
package com.garvolio.dms.model;

abstract class MessageBody
{
    final MessageContent owner;
    
    MessageBody(final MessageContent owner) {
        super();
        this.owner = owner;
    }
}

/*
 * Stand-in: a small working replacement of the phone's MMS for this project. MicroEmulator's
 * Connector.open finds it by name for "mms://" addresses.
 */
package org.microemu.cldc.mms;

/**
 * The same phone talking to itself as for SMS (see org.microemu.cldc.sms.Connection), with
 * multipart messages; "mms://:P" receives what is sent to port P over mms.
 */
public class Connection extends org.microemu.cldc.sms.Connection {
}

/*
 * Represents one command exchanged as text in the form type:command[:value], built by the String
 * constructor and written back by toObjectString. Type 1 with command 6 marks a remote-info reply,
 * whose value holds four #-separated parts, the first a content id or -1.
 */
package com.solnonia.andromedo.core.model.socket;

import android.text.TextUtils;

import java.io.Serializable;

public class SocketCommand implements Serializable {

	private int type;
	private int command;
	private String value;
	private String errorMessage;
	public static final String VALUE_SEPRATOR = "#";
	public static final String NORMAL_ACK = "Ack";
	public static final String NOT_PLAYING_ACK = "-1#0#0#0";
	public static final String PLAY_VALUE = "1";
	public static final String PAUSE_VALUE = "0";

	public SocketCommand() {
		super();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SocketCommand other = (SocketCommand) obj;
		// Only type and command are compared, so two commands differing only in value or
		// errorMessage are equal and hash alike.
		if (command != other.command)
			return false;
		if (type != other.type)
			return false;
		return true;
	}

	public int getCommand() {
		return command;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getRemotePlayContentId() {

		if (!isGetRemoteInfoCommand()) {
			return null;
		}

		if (getValue() == null || NOT_PLAYING_ACK.equals(getValue())) {
			return null;
		}

		// Example: "abc#10#20#30" splits into four parts and yields "abc"; a value with three or
		// five parts yields null.
		String[] values = getValue().split(VALUE_SEPRATOR);

		if (values == null || values.length != 4) {
			return null;
		}

		if (values[0].equals("-1")) {
			return null;
		}

		return values[0];
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + command;
		result = prime * result + type;
		return result;
	}

	public boolean isGetRemoteInfoCommand() {
		if (type == 1 && command == 6) {
			return true;
		}

		return false;
	}

	public boolean isRemotePlaying() {

		if (!isGetRemoteInfoCommand()) {
			return false;
		}

		if (TextUtils.isEmpty(value)) {
			return false;
		}

		// True only when a # appears after the first character, so "Ack" or a value starting with
		// # gives false.
		if (value.indexOf(VALUE_SEPRATOR) > 0) {
			return true;
		} else {
			return false;
		}
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String toObjectString() {

		StringBuilder builder = new StringBuilder();

		builder.append(type).append(":");

		builder.append(command);

		// A null or empty value is left out entirely, so type 1 command 6 with no value writes
		// "1:6".
		String tmpValue = TextUtils.isEmpty(value) ? "" : ":" + value;

		builder.append(tmpValue);
		return builder.toString();
	}

	@Override
	public String toString() {
		return "SocketCommand [type=" + type + ", command=" + command
				+ ", value=" + value + ", errorMessage=" + errorMessage + "]";
	}

	/**
	 * Parses a command in the form type:command[:value]
	 */
	public SocketCommand(String tmp) {
		this();
		// String.split drops trailing empty strings, so "1:6:" gives two parts and no value; a
		// value that itself contains a colon, as in "1:6:a:b", makes four parts and value stays
		// null.
		String[] values = tmp.split(":");
		if (values == null) {
			return;
		}

		if (values.length >= 2) {
			// Fewer than two parts leaves type and command at 0; a part that is not a number
			// throws NumberFormatException out of the constructor.
			this.type = Integer.parseInt(values[0].trim());
			this.command = Integer.parseInt(values[1].trim());
		}

		if (values.length == 3) {
			this.value = values[2].trim();
		}

	}

}

/*
 * Holds one row with a serial number, a checked flag, a time string and sendYn; time starts as ""
 * while serlNo and sendYn start null, so on a fresh instance only getTime is never null.
 */
package com.dratefen.dms.app.model;

public class DoapDcStock {
	private String serlNo;
	private String time = "";
	private boolean isChecked;
	private String sendYn;
	public String getSerlNo() {
		return serlNo;
	}

	public void setSerlNo(String serlNo) {
		this.serlNo = serlNo;
	}

	public void setTime(String time) {
		this.time = time;
	}
	public String getTime()
    {
        return time;
    }

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getSendYn() {
		return sendYn;
	}

	public void setSendYn(String sendYn) {
		this.sendYn = sendYn;
	}
}

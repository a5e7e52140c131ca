/*
 * Value object for one spending entry, holding a name, time, price and status, all as strings.
 */
package io.galvafen.huoyun.entity;

public class Expenditure {

	private String expenditureName;

	private String expenditureTime;

	private String expenditurePrice;

	private String expenditureStatus;

	/**
	 * Leaves every field null, for filling through the setters.
	 */
	public Expenditure() {
	}

	/**
	 * Parameters run name, price, time, status, unlike the field order; new Expenditure(n, p, t,
	 * s) puts p in expenditurePrice and t in expenditureTime, so swapping the middle two arguments
	 * mixes up price and time.
	 */
	public Expenditure(String expenditureName, String expenditurePrice,String expenditureTime,String expenditureStatus) {
		this.expenditureName = expenditureName;
		this.expenditurePrice = expenditurePrice;
		this.expenditureStatus=expenditureStatus;
		this.expenditureTime=expenditureTime;
	}

	public String getExpenditureStatus() {
		return expenditureStatus;
	}

	public void setExpenditureStatus(String expenditureStatus) {
		this.expenditureStatus = expenditureStatus;
	}

	public String getExpenditureTime() {
		return expenditureTime;
	}

	public void setExpenditureTime(String expenditureTime) {
		this.expenditureTime = expenditureTime;
	}

	public String getExpenditurePrice() {
		return expenditurePrice;
	}

	public void setExpenditurePrice(String expenditurePrice) {
		this.expenditurePrice = expenditurePrice;
	}

	public String getExpenditureName() {
		return expenditureName;
	}

	public void setExpenditureName(String expenditureName) {
		this.expenditureName = expenditureName;
	}

	/**
	 * Prints the fields in declaration order, not constructor order, so time comes before price
	 * here.
	 */
	@Override
	public String toString() {
		return "Expenditure{" +
				"expenditureName='" + expenditureName + '\'' +
				", expenditureTime='" + expenditureTime + '\'' +
				", expenditurePrice='" + expenditurePrice + '\'' +
				", expenditureStatus='" + expenditureStatus + '\'' +
				'}';
	}
}

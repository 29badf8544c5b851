/*
 * Splits the raw string on semicolons and keeps the resultStatus and result values. Other keys and
 * parts without the ={...} shape are skipped. A null input leaves both fields null.
 */
package com.solvemex.erepair.model;

/**
 * 支付宝同步返回的结果串，形如 resultStatus={9000};memo={...};result={...}
 */
public class AliPayResult {
	private String resultStatus;
	private String result;

	public AliPayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			int start = part.indexOf("={");
			if (start < 0 || !part.endsWith("}")) {
				continue;
			}
			String key = part.substring(0, start).trim();
			// Takes the text between "={" and the last "}"; for example, "resultStatus={9000}"
			// gives the key resultStatus and the value 9000.
			String value = part.substring(start + 2, part.length() - 1);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

}

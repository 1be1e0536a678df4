package com.popew.smnfsms;

public class BusinessLicenseResponse extends WordsResponse {
}

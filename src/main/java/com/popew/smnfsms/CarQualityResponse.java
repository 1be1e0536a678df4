package com.popew.smnfsms;

public class CarQualityResponse extends WordsResponse {
}

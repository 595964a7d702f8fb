package com.gardanex.ingenium.yourcoaching.Model.response.testavailability;

public class TestAvailabilityResponse {
}

package com.gardanex.ingenium.yourcoaching.Model.response.statisticscourse;

public class StatisticsCourseResponse {
}

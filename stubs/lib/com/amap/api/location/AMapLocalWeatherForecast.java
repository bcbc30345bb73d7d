// Plain stand-in for the AMap location SDK's weather-forecast answer (host service, not rebuilt):
// there is no weather service here, and the app reads nothing from the answer, so it is empty.
package com.amap.api.location;

public class AMapLocalWeatherForecast {
}

package apimodule

/** Module of the alerts API provider; it holds no state. */
class AlertsApiModule

package apimodule

/** Module of the reports API and the local API providers; it holds no state. */
class RaportsApiModule

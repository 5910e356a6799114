package networkmodule

/** Module of the API and repository providers; it holds no state. */
class ApiModule

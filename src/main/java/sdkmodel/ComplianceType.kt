package sdkmodel

/** Why an instance's data is cleared for compliance: a GDPR request, or any other. */
enum class ComplianceType {
    GDPR,
    OTHER
}

package condition.model;

public final class ConditionOperatorCompanion {
    public final ff.a_2 serializer() {
        return (ff.a_2) ConditionOperator.getCachedSerializer().getValue();
    }
}

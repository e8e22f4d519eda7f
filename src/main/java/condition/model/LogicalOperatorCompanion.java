package condition.model;

public final class LogicalOperatorCompanion {
    public final ff.a_2 serializer() {
        return (ff.a_2) LogicalOperator.getCachedSerializer().getValue();
    }
}
